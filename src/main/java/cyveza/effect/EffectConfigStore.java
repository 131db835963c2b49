/*
 * Keeps a map of pen effects with their stroke settings and the one marked as selected, and stores
 * them in an XML file. loadFromFile remembers the path, clears the map and fills it by
 * pull-parsing effecttype elements, writing texture, width and color values into each effect's
 * style. saveEffectType adds an effect and rewrites the whole file at that remembered path, so it
 * must follow a loadFromFile call. findEffectType answers lookups from the map and adds the
 * constant on a miss. XML and I/O errors end the operation quietly, keeping whatever was parsed or
 * written so far.
 */
package cyveza.effect;

import android.text.TextUtils;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import cyveza.style.PenEffect;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 笔刷样式配置管理
 */
public final class EffectConfigStore {

	// 选中的类型
	private PenEffect selectedType;

	// 类型列表
	private Map<String, PenEffect> types;

	// 文件路径
	private String path;

	/**
	 * 构造函数
	 */
	public EffectConfigStore() {
		// Keys are always the exact constant name: every put below uses either name() or a string
		// that valueOf has just accepted.
		types = new HashMap<String, PenEffect>();
	}

	/**
	 * 获取选中的笔刷风格
	 * 
	 * @return 笔刷风格
	 */
	public PenEffect getSelectedType() {
		return selectedType;
	}

	/**
	 *  设置当前选择的笔刷风格 
	 *  
	 * @param penEffect 笔刷风格
	 */
	public void setSelectedType(PenEffect penEffect) {
		selectedType = penEffect;
	}

	/**
	 * 读取本地的配置文件
	 * @param filePath	配置文件路径
	 */
	public void loadFromFile(String filePath) {

		// The path is stored before the existence check, so saveEffectType can later create this
		// file even when nothing was loaded.
		path = filePath;

		// Only the map is reset; selectedType keeps its previous value unless the file sets it.
		types.clear();

		File xmlBrush = new File(filePath);
		if (xmlBrush.exists()) {

			PenEffect effectType = null;
			XmlPullParser parser;
			try (FileInputStream xmlStream = new FileInputStream(xmlBrush)) {
				// True between an effecttype start tag and its end tag; the four stroke elements
				// are applied only while it is set, so copies outside an effecttype are skipped.
				boolean isEffectTypeStart = false;
				parser = XmlPullParserFactory.newInstance().newPullParser();

				parser.setInput(xmlStream, "utf-8");
				int eventType = parser.getEventType();
				String typeName = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						String name = parser.getName();
						// Tag names are matched case-insensitively, so EffectType and effecttype
						// both count.
						if (name.toLowerCase(Locale.ENGLISH).equals(
								"effecttype")) {
							isEffectTypeStart = true;
							typeName = parser.getAttributeValue("", "name");
							if (TextUtils.isEmpty(typeName)) {
								// 没有name属性时，节点文本即为选中的笔刷风格
								selectedType = null;
								// The text is matched to a constant ignoring case; with no match
								// selectedType stays null and nothing is added.
								String selectedName = parser.nextText();
								for (PenEffect effect : PenEffect.values()) {
									if (effect.name().toUpperCase(Locale.ENGLISH)
											.equals(selectedName.toUpperCase(Locale.ENGLISH))) {
										types.put(effect.name(), effect);
										selectedType = effect;
									}
								}
								// Parsing ends at this first nameless element, so any effecttype
								// after it is not read.
								break;
							} else {
								// The lookup uses the attribute as written; a name that differs
								// from the constant only in case misses here, rescans, and puts
								// the same canonical key again, so the map never holds duplicates.
								if (!types.containsKey(typeName)) {
									effectType = null;
									for (PenEffect effect : PenEffect.values()) {
										if (effect.name().toUpperCase(Locale.ENGLISH)
												.equals(typeName.toUpperCase(Locale.ENGLISH))) {
											types.put(effect.name(), effect);
											effectType = effect;
										}
									}
								} else {
									effectType = types.get(typeName);
								}

								// An unrecognized name selects Zenbrush and stops parsing; effects
								// read before it stay in the map, and later ones are not read.
								if (effectType == null) {
									selectedType = PenEffect.Zenbrush;
									break;
								}

								// Switching to the canonical name lets the child element lookups
								// below find the entry even when the attribute used other casing,
								// e.g. zenbrush becomes Zenbrush.
								typeName = effectType.name();
								String textStr = parser.getAttributeValue("", "usetexture");
								// This can only switch texture on: a false or absent attribute
								// leaves the style's current setting unchanged.
								if (textStr != null && textStr.equalsIgnoreCase("true")) {
									effectType.getStyle().setUseTexture(true);
								}
								// parseBoolean gives false for null, so a missing isselect leaves
								// the selection alone; if several entries are marked, the last one
								// read wins.
								if (Boolean.parseBoolean(parser
										.getAttributeValue("", "isselect"))) {
									selectedType = effectType;
								}
							}
						} else if (name
								.toLowerCase(Locale.ENGLISH)
								.equals("internalstrokewidth")) {
							if (isEffectTypeStart) {
								PenEffect curStyle = types.get(typeName);
								String value = parser.nextText().trim();
								// Integer.decode reads the decimal text written by saveEffectType,
								// negatives such as -5 included, and also accepts 0x, # and
								// leading-zero forms.
								curStyle.getStyle().setInternalStrokeWidth(Integer.decode(value));
							}
						} else if (name
								.toLowerCase(Locale.ENGLISH)
								.equals("externalstrokewidth")) {
							if (isEffectTypeStart) {
								PenEffect curStyle = types.get(typeName);
								String value = parser.nextText().trim();
								curStyle.getStyle().setExternalStrokeWidth(Integer.decode(value));
							}
						} else if (name
								.toLowerCase(Locale.ENGLISH)
								.equals("internalstrokecolor")) {
							if (isEffectTypeStart) {
								PenEffect curStyle = types.get(typeName);
								String value = parser.nextText().trim();
								curStyle.getStyle().setInternalStrokeColor(Integer.decode(value));
							}
						} else if (name
								.toLowerCase(Locale.ENGLISH)
								.equals("externalstrokecolor")) {
							if (isEffectTypeStart) {
								PenEffect curStyle = types.get(typeName);
								String value = parser.nextText().trim();
								curStyle.getStyle().setExternalStrokeColor(Integer.decode(value));
							}
						}
					}

					// nextText leaves the parser on a child's end tag without updating eventType,
					// so this check only sees end tags reached through next(), such as the
					// effecttype close.
					if (eventType == XmlPullParser.END_TAG) {
						String name = parser.getName();
						if (name.toLowerCase(Locale.ENGLISH).equals(
								"effecttype")) {
							isEffectTypeStart = false;
						}
					}

					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				// 读取失败时忽略
			} catch (FileNotFoundException e) {
				// 读取失败时忽略
			} catch (IOException e) {
				// 读取失败时忽略
			}
		}
	}

	/**
	 * 检索笔刷风格
	 * @param styleName	笔刷风格名称
	 * @return			笔刷风格
	 */
	public PenEffect findEffectType(String styleName) {
		// A hit returns the cached constant; on a miss valueOf needs the exact constant name,
		// throwing IllegalArgumentException for an unknown name and NullPointerException for null,
		// and a found constant is cached under that name.
		PenEffect result = types.get(styleName);
		if (result == null) {
			result = PenEffect.valueOf(styleName);
			types.put(styleName, result);
		}
		return result;
	}

	/**
	 * 保存笔刷风格
	 * @param style 笔刷风格
	 */
	public void saveEffectType(PenEffect style) {
		// The effect is added or replaced under its name, and every known effect is then written,
		// not just this one.
		types.put(style.name(), style);
		// path comes from loadFromFile; if the file is absent it is created here, along with any
		// missing parent directories.
		File xmlBrush = new File(path);
		boolean xmlFileExist;
		xmlFileExist = xmlBrush.exists();
		if (!xmlFileExist) {
			File dir = xmlBrush.getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}

			try {
				xmlBrush.createNewFile();
			} catch (IOException e) {
				// 创建失败时忽略
			}
		}

		XmlSerializer writer = Xml.newSerializer();
		// FileOutputStream truncates the file, so the document below fully replaces earlier
		// content.
		try (Writer out = new OutputStreamWriter(new FileOutputStream(
					xmlBrush), "utf-8")) {
			writer.setOutput(out);
			writer.startDocument("utf-8", true);
			writer.startTag(null, "effecttypes");
			// Entries come out in HashMap iteration order, so element order in the file is
			// unspecified and may change between saves.
			Iterator<String> iter = types.keySet().iterator();
			while (iter.hasNext()) {
				String k = iter.next();
				PenEffect value = types.get(k);
				writer.startTag(null, "effecttype");
				writer.attribute(null, "name", value.name());
				// At most one entry is marked selected, matched by identity; when selectedType is
				// null or not in the map, every entry gets false.
				if (selectedType != null && selectedType == value) {
					writer.attribute(null, "isselect",
							"true");
				} else {
					writer.attribute(null, "isselect",
							"false");
				}
				writer.attribute(null, "usetexture", String
						.valueOf(value.getStyle().isUseTexture()));
				writer.startTag(null, "internalstrokewidth");
				// Values are written as plain decimal, which loadFromFile reads back with
				// Integer.decode.
				writer.text(String.valueOf(value.getStyle().getInternalStrokeWidth()));
				writer.endTag(null, "internalstrokewidth");
				writer.startTag(null, "externalstrokewidth");
				writer.text(String.valueOf(value.getStyle().getExternalStrokeWidth()));
				writer.endTag(null, "externalstrokewidth");
				writer.startTag(null, "internalstrokecolor");
				writer.text(String.valueOf(value.getStyle().getInternalStrokeColor()));
				writer.endTag(null, "internalstrokecolor");
				writer.startTag(null, "externalstrokecolor");
				writer.text(String.valueOf(value.getStyle().getExternalStrokeColor()));
				writer.endTag(null, "externalstrokecolor");
				writer.endTag(null, "effecttype");
			}

			writer.endTag(null, "effecttypes");
			writer.flush();
			writer.endDocument();
		} catch (IllegalArgumentException e) {
			// 写入失败时忽略
		} catch (IllegalStateException e) {
			// 写入失败时忽略
		} catch (IOException e) {
			// 写入失败时忽略
		}
	}
}

/*
 * Decodes a preview image sized for one grid cell and hands it to one holder. getBitmap reads the
 * image bounds, picks a sample size from the larger side ratio to a target of one third of the
 * screen width, scales anything still wider than the target down to that width keeping the aspect
 * ratio, then keeps at most a target-sized area at the bottom left. onBitmapLoaded applies the
 * result only while its URL still matches the holder's path.
 */
package cyveza.preview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cyveza.cache.BitmapCallback;
import cyveza.cache.BitmapUtils;

final class ThumbnailCallback implements BitmapCallback{

	PreviewAdapter adapter;
	PreviewItemHolder holder;
	
	ThumbnailCallback(PreviewAdapter adapter, PreviewItemHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public Bitmap getBitmap(String url) {
		int widthsize = adapter.context.getResources().getDisplayMetrics().widthPixels;
		int imgsize = (int) (widthsize / 3.0f);
		// 将图像转换为bitmap
		Bitmap bitmap = null;
		// 加载压缩的图片
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(url, options);

		int ow = options.outWidth;
		int oh = options.outHeight;
		float wr = ow / (float) imgsize;
		float hr = oh / (float) imgsize;

		// The sample size is the larger ratio rounded to nearest; a 2000x1500 image with a 360 px
		// target gives 5.56 and 4.17, so 6, while an image smaller than the target gives 0, which
		// the decoder treats as 1.
		int scale = (int) ((wr > hr ? wr : hr) + 0.5f);
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;

		bitmap = BitmapUtils.decodeFileWithOptions(url, options);

		// 根据设定尺寸调整大小
		Bitmap target = null;
		if (bitmap != null) {
			int bw = bitmap.getWidth();
			int bh = bitmap.getHeight();
			// Only bitmaps wider than the target are scaled, and th keeps the ratio, e.g. 500x375
			// becomes 360x270.
			if (bw > imgsize) {
				int th = (int) ((imgsize / (float)bw) * bh);
				target = Bitmap.createScaledBitmap(bitmap, imgsize, th, false);

				// createScaledBitmap can return its source unchanged, so the source is recycled
				// only when a new bitmap was made.
				if (bitmap != target && bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}

			} else {
				target = bitmap;
			}

			bw = target.getWidth();
			bh = target.getHeight();
			// Each side is capped at the target; a 360x600 bitmap keeps columns 0 to 360 and rows
			// 240 to 600.
			int x = bw > imgsize ? imgsize : bw;
			int y = bh > imgsize ? imgsize : bh;

			// 截取底部区域
			Bitmap cropped = Bitmap.createBitmap(target, 0, bh - y, x, y);
			if (cropped != target && target != null && !target.isRecycled()) {
				target.recycle();
			}
			target = cropped;
		}
		return target;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url) {
		// The match ignores case; a holder rebound to another path ignores this result, and a null
		// URL applies only to a holder without a path.
		if ((url != null && url.equalsIgnoreCase(holder.getPath()))
				|| (url == null && holder.getPath() == null)) {
			holder.setThumbnail(bitmap);
		}
		
	}

}

/*
 * Builds a full-screen help page once, on demand: a scroll view holding a help image sized from
 * the screen width, with a dismiss button under it, and the image and button backgrounds are
 * looked up by key in a resource map. The map must be set with setResourceMap before getView is
 * called, or getView returns null; once built, the layout is cached and returned on later calls.
 * Button text can only be set after getView has created the button, and a click on the button is
 * passed to the Dismissable listener if one is set.
 */
package cyveza.effect;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cyveza.cache.BitmapUtils;
import cyveza.cache.StateDrawables;
import cyveza.listener.Dismissable;
import cyveza.style.HandwriteConfig;

import java.util.Map;

/**
 * .
 * help page showing the help image and a button that dismisses it
 */
public final class HelpView implements OnClickListener {

    /**
     * context.
     */
    private Context context;

    /**
     * .
     * help block linear layout
     */
    private LinearLayout rootLayout;

    /**
     * .
     * button use to dismiss help
     */
    private Button actionButton;

    /**
     * .
     * listener used to dismiss help view
     */
    private Dismissable listener;

    /**
     * .
     * resources item map
     */
    private Map<String, String> resourceMap;


    /**
     * .
     * create the help view
     *
     * @param context context
     */
    public HelpView(Context context) {
        this.context = context;
    }

    /**
     * .
     * get view
     *
     * @return view
     */
    public View getView() {

        // Building happens only on the first call that finds a resource map; later calls return
        // the cached root even if the map changes.
        if (rootLayout == null && resourceMap != null) {

            // init param and blocks
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Sizes scale with density: at density 2.0 the padding is 14 px and the button is 80
            // px tall.
            int padding = (int)(7 * metrics.density);
            int buttonHeight = (int)(40 * metrics.density);
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            final int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            // The image keeps a fixed 1.334 height-to-width ratio, so a 720 px wide screen gives a
            // 960 px tall image.
            int height = (int)(screenWidth * 1.334f);
            int blankHeight = 0;
            // Total content height counts the image, the button and four paddings; when the screen
            // is taller, half the spare space becomes the image's top margin so the content sits
            // centred. With the numbers above and a 1280 px screen: 960 + 80 + 56 = 1096, so
            // blankHeight is (1280 - 1096) / 2 = 92; on a shorter screen it stays 0 and the page
            // scrolls.
            int sumHeight = height + buttonHeight + padding + padding + padding + padding;
            if (screenHeight > sumHeight) {
                blankHeight = (screenHeight - sumHeight) / 2;
            }

            // this block is a whole linearlayout
            LinearLayout wholeLayout = new LinearLayout(context);
            WindowManager.LayoutParams helpWholeParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            wholeLayout.setLayoutParams(helpWholeParams);
            wholeLayout.setBackgroundColor(0xFFF2D094);
            wholeLayout.setGravity(Gravity.CENTER);

            // whole help view
            // add whole help scroll view
            ScrollView helpScroll = new ScrollView(context);
            LinearLayout.LayoutParams scrollParams = HandwriteConfig.matchParentParams();
            scrollParams.gravity = Gravity.CENTER;
            helpScroll.setLayoutParams(scrollParams);
            wholeLayout.addView(helpScroll);

            // add help linearlayout
            LinearLayout helpLayout = new LinearLayout(context);
            helpLayout.setOrientation(LinearLayout.VERTICAL);
            helpLayout.setBackgroundColor(0xFFF2D094);
            LinearLayout.LayoutParams helpLayoutParams = HandwriteConfig.matchWidthWrapHeightParams();
            helpLayout.setLayoutParams(helpLayoutParams);
            // Bottom padding of one button height leaves scrollable room below the button.
            helpLayout.setPadding(0, 0, 0, buttonHeight);
            helpScroll.addView(helpLayout);


            // help image
            // add help image
            ImageView helpImageView = new ImageView(context);
            LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                    screenWidth, height);
            imageViewParams.gravity = Gravity.CENTER;
            imageViewParams.topMargin = blankHeight;
            helpImageView.setLayoutParams(imageViewParams);
            // The image file path comes from the map under paint_view_help.
            helpImageView.setImageBitmap(BitmapUtils.decodeFileSafely(
                    resourceMap.get("paint_view_help")));
            helpImageView.setBackgroundColor(0xFFFF0000);
            helpLayout.addView(helpImageView);

            // close button
            // add button layout
            Button button = new Button(context);
            // Screens 480 px wide or more get 18 sp text, narrower ones 16 sp.
            int textSize = context.getResources().getDisplayMetrics().widthPixels >= 480 ? 18 : 16;
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // The button is three times as wide as it is tall, 240 by 80 px at density 2.0.
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                    buttonHeight * 3,
                    buttonHeight);
            buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            buttonLayoutParams.topMargin = padding * 2;
            buttonLayoutParams.bottomMargin = padding;
            button.setLayoutParams(buttonLayoutParams);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(0xFFFF4546);
            button.setOnClickListener(this);

            // add button background drawable
            Drawable drawable = StateDrawables.createStateDrawable(
                    context,
                    resourceMap.get("paint_view_bottom_button_bg_normal"),
                    resourceMap.get("paint_view_bottom_button_bg_pressed"));
            button.setBackgroundDrawable(drawable);
            helpLayout.addView(button);
            // Kept so setButtonText can reach the button after building.
            actionButton = button;
            rootLayout = wholeLayout;
        }

        return rootLayout;
    }

    /**
     * .
     * set listener
     *
     * @param listener listener
     */
    public void setListener(Dismissable listener) {
        this.listener = listener;
    }

    /**
     * .
     * set button text
     *
     * @param text button text
     */
    public void setButtonText(String text) {
        // Calls made before getView has built the button are ignored, so the text must be set
        // afterwards.
        if (actionButton != null) {
            actionButton.setText(text);
        }
    }


    /**
     * .
     * set resource map
     *
     * @param resourceMap resource map
     */
    public void setResourceMap(Map<String, String> resourceMap) {
        this.resourceMap = resourceMap;
    }


    /**
     * respond to onClick event.
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        // Without a listener a click does nothing.
        if (listener != null) {
            listener.dismiss();
        }
    }
}

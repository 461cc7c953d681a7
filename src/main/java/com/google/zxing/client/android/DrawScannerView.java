/*
 * Builds the barcode capture screen in code rather than from an XML layout. createCaptureView
 * stacks a SurfaceView preview, a ViewfinderView, a hidden result overlay and a status line in one
 * FrameLayout, with later children drawing over earlier ones. createResultPanel builds the
 * overlay: it fills a details column through the row helpers and createScrollView, then appends
 * the button strip from createResultButtonView. Views that other code must reach get RLayouts ids
 * and RColors colours, so lookups by id on the returned tree take the place of resource ids. Sizes
 * given to paddings, margins and widths are raw pixels.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class DrawScannerView {
	/**
	 * Returns the horizontal result panel, with the details column first and the button strip
	 * second. Weight 1 on the panel's own params lets it take the spare height inside the vertical
	 * result view.
	 */
	private static LinearLayout createResultPanel(Context context) {
		LinearLayout resultPanel = new LinearLayout(context);
        resultPanel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f));
        resultPanel.setGravity(Gravity.CENTER);
        resultPanel.setPadding(8, 8, 8, 8);
        resultPanel.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout detailsPanel = new LinearLayout(context);
        detailsPanel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Content inside the details column is right-aligned and vertically centred.
        detailsPanel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        detailsPanel.setOrientation(LinearLayout.VERTICAL);
        resultPanel.addView(detailsPanel);

        ImageView barcode_image_view = new ImageView(context);
        // Fixed 160-pixel width. With CENTER_INSIDE, adjustViewBounds and the 160 maxima, a larger
        // barcode bitmap is scaled down keeping its aspect ratio, and a smaller one is not
        // enlarged.
        barcode_image_view.setLayoutParams(new LinearLayout.LayoutParams(160, LayoutParams.WRAP_CONTENT));
        barcode_image_view.setMaxWidth(160);
        barcode_image_view.setMaxHeight(160);
        barcode_image_view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        barcode_image_view.setAdjustViewBounds(true);

        // The cast holds because the params set just above are LinearLayout.LayoutParams; the
        // margin is edited on them and set back so the view lays out again.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)barcode_image_view.getLayoutParams();
        layoutParams.bottomMargin = 4;
        barcode_image_view.setLayoutParams(layoutParams);
        barcode_image_view.setId(RLayouts.BARCODE_IMAGE_VIEW);

        detailsPanel.addView(barcode_image_view);

        // The order of these calls sets the top-to-bottom order of the rows inside detailsPanel.
        createFormatRow(context, detailsPanel);
        createTypeRow(context, detailsPanel);
        createTimeRow(context, detailsPanel);
        createMetadataRow(context, detailsPanel);

        // The scrollable contents area is added last in the column, below the four label rows.
        createScrollView(context, detailsPanel);

        resultPanel.addView(createResultButtonView(context));

		return resultPanel;
	}

    /**
     * Adds a label/value row where only the value TextView gets an id, so other code sets the
     * format text through FORMAT_TEXT_VIEW while the label stays fixed.
     */
    private static void createFormatRow(Context context, LinearLayout parent) {
        LinearLayout formatRow = new LinearLayout(context);
        formatRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        formatRow.setOrientation(LinearLayout.HORIZONTAL);

        parent.addView(formatRow);

        TextView label = new TextView(context);
        label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        label.setText("Format");
        label.setTextColor(RColors.result_minor_text);
        label.setTypeface(null, Typeface.BOLD);
        // A right padding of 4 px separates the bold label from its value.
        label.setPadding(0, 0, 4, 0);
        formatRow.addView(label);

        TextView format_text_view = new TextView(context);
        format_text_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        format_text_view.setTextColor(RColors.result_minor_text);
        format_text_view.setId(RLayouts.FORMAT_TEXT_VIEW);
        formatRow.addView(format_text_view);
    }

    /**
     * Same shape as createFormatRow; the value is reached through TYPE_TEXT_VIEW.
     */
    private static void createTypeRow(Context context, LinearLayout parent) {
        LinearLayout typeRow = new LinearLayout(context);
        typeRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        typeRow.setOrientation(LinearLayout.HORIZONTAL);
        parent.addView(typeRow);

        TextView label = new TextView(context);
        label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        label.setText("Type");
        label.setTextColor(RColors.result_minor_text);
        label.setTypeface(null, Typeface.BOLD);
        label.setPadding(0, 0, 4, 0);
        typeRow.addView(label);

        TextView type_text_view = new TextView(context);
        type_text_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        type_text_view.setTextColor(RColors.result_minor_text);
        type_text_view.setId(RLayouts.TYPE_TEXT_VIEW);
        typeRow.addView(type_text_view);
    }

    /**
     * Same shape as createFormatRow; the value is reached through TIME_TEXT_VIEW.
     */
    private static void createTimeRow(Context context, LinearLayout parent) {
        LinearLayout timeRow = new LinearLayout(context);
        timeRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        timeRow.setOrientation(LinearLayout.HORIZONTAL);
        parent.addView(timeRow);

        TextView label = new TextView(context);
        label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        label.setText("Time");
        label.setTextColor(RColors.result_minor_text);
        label.setTypeface(null, Typeface.BOLD);
        label.setPadding(0, 0, 4, 0);
        timeRow.addView(label);

        TextView time_text_view = new TextView(context);
        time_text_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        time_text_view.setTextColor(RColors.result_minor_text);
        time_text_view.setId(RLayouts.TIME_TEXT_VIEW);
        timeRow.addView(time_text_view);
    }

    /**
     * Unlike the other rows, this label also gets an id, META_TEXT_VIEW_LABEL, so code can reach
     * the label separately from its value.
     */
    private static void createMetadataRow(Context context, LinearLayout parent) {
        LinearLayout metadataRow = new LinearLayout(context);
        metadataRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        metadataRow.setOrientation(LinearLayout.HORIZONTAL);
        parent.addView(metadataRow);

        TextView meta_text_view_label = new TextView(context);
        meta_text_view_label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        meta_text_view_label.setText("Metadata");
        meta_text_view_label.setTextColor(RColors.result_minor_text);
        meta_text_view_label.setTypeface(null, Typeface.BOLD);
        meta_text_view_label.setId(RLayouts.META_TEXT_VIEW_LABEL);
        meta_text_view_label.setPadding(0, 0, 4, 0);
        metadataRow.addView(meta_text_view_label);

        TextView meta_text_view = new TextView(context);
        meta_text_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        meta_text_view.setTextColor(RColors.result_minor_text);
        meta_text_view.setId(RLayouts.META_TEXT_VIEW);
        metadataRow.addView(meta_text_view);
    }

    /**
     * A ScrollView takes a single direct child, so the main and supplementary content texts share
     * a vertical panel inside it.
     */
    private static void createScrollView(Context context, LinearLayout parent) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        parent.addView(scrollView);

        LinearLayout contentsPanel = new LinearLayout(context);
        contentsPanel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentsPanel.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentsPanel);

        TextView contents_text_view = new TextView(context);
        contents_text_view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contents_text_view.setTextColor(Color.WHITE);
        contents_text_view.setTypeface(null,Typeface.BOLD);
        contents_text_view.setId(RLayouts.CONTENTS_TEXT_VIEW);
        contents_text_view.setPadding(12, 0, 0, 0);
        // setTextSize with a float uses scaled pixels, so the main contents text at 22 follows the
        // user's font-size setting, unlike the raw-pixel paddings.
        contents_text_view.setTextSize(22.0f);

        contentsPanel.addView(contents_text_view);

        TextView contents_supplement_text_view = new TextView(context);
        contents_supplement_text_view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contents_supplement_text_view.setTextColor(Color.WHITE);
        contents_supplement_text_view.setTypeface(null,Typeface.BOLD);
        contents_supplement_text_view.setId(RLayouts.CONTENTS_SUPPLEMENT_TEXT_VIEW);
        contents_supplement_text_view.setPadding(12, 0, 0, 0);

        contentsPanel.addView(contents_supplement_text_view);
    }

    /**
     * Builds a strip of five buttons, all hidden at first. Each has width 0 and weight 1, so the
     * visible ones split the strip evenly and GONE ones take no space: two visible buttons get
     * half each.
     */
    private static LinearLayout createResultButtonView(Context context) {
        LinearLayout result_button_view = new LinearLayout(context);
        result_button_view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        result_button_view.setOrientation(LinearLayout.HORIZONTAL);
        result_button_view.setGravity(Gravity.CENTER);
        result_button_view.setId(RLayouts.RESULT_BUTTON_VIEW);
        Button button;

        // The first four buttons carry no id or text; other code can reach them only by position 0
        // to 3 in the RESULT_BUTTON_VIEW strip, with the shopper button at index 4.
        button = new Button(context);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        button.setVisibility(View.GONE);
        result_button_view.addView(button);

        button = new Button(context);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        button.setVisibility(View.GONE);
        result_button_view.addView(button);

        button = new Button(context);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        button.setVisibility(View.GONE);
        result_button_view.addView(button);

        button = new Button(context);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        button.setVisibility(View.GONE);
        result_button_view.addView(button);

        Button shopper_button = new Button(context);
        shopper_button.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        shopper_button.setVisibility(View.GONE);
        shopper_button.setId(RLayouts.SHOPPER_BUTTON);
        shopper_button.setText("Shopper");
        result_button_view.addView(shopper_button);

        return result_button_view;
    }

	public static FrameLayout createCaptureView(Context context) {
		FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Added first, so it sits at the bottom of the stack beneath every other child.
        SurfaceView preview_view = new SurfaceView(context);
        preview_view.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        preview_view.setId(RLayouts.PREVIEW_VIEW);

        frameLayout.addView(preview_view);

        // Constructed with a null attribute set because no XML is inflated; being added after the
        // preview, it draws over it.
        ViewfinderView finderView = new ViewfinderView(context, null);
        finderView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        finderView.setId(RLayouts.VIEWFINDER_VIEW);

        frameLayout.addView(finderView);

        LinearLayout result_view = new LinearLayout(context);
        result_view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        result_view.setOrientation(LinearLayout.VERTICAL);
        // Black at alpha 0xb0 (176/255 ≈ 69%), so the preview stays faintly visible behind the result.
        result_view.setBackgroundColor(RColors.result_view);
        // Hidden at start, so only the preview, viewfinder and status line show until other code
        // makes the result view visible.
        result_view.setVisibility(View.GONE);
        result_view.setBaselineAligned(false);
        result_view.setId(RLayouts.RESULT_VIEW);

        frameLayout.addView(result_view);

        result_view.addView(createResultPanel(context));

        TextView status_view = new TextView(context);
        status_view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        status_view.setTextColor(RColors.status_text);
        status_view.setId(RLayouts.STATUS_VIEW);

        // Added last, so the status line draws above the result overlay as well.
        frameLayout.addView(status_view);

        return frameLayout;
	}
}

/*
 * Builds a photo collage from a CollageLayout template and the chosen image paths. onCreate picks
 * the starting template by image count and the optional "id" argument. onViewCreated registers a
 * one-shot layout listener. Once frameLayoutCollage has a size, that listener shrinks it to the
 * template's aspect ratio, gives spare height to bottomLayout and calls showTemplate. showTemplate
 * rebuilds the view tree with one framed view per cell through addCell, then reapplies the stored
 * grid margin and corner radius. Background-mode cells get a blurred, cropped copy of their image;
 * other cells load theirs through Glide and cache a bitmap on the cell.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.collage.CollageCell;
import com.BribeNor.BeautyCamera_ShowYourSelfie.collage.CollageLayout;
import com.BribeNor.BeautyCamera_ShowYourSelfie.collage.CollageLayoutRepository;
import com.BribeNor.BeautyCamera_ShowYourSelfie.component.CollageCellView;
import com.BribeNor.BeautyCamera_ShowYourSelfie.component.ImageFilters;
import com.BribeNor.BeautyCamera_ShowYourSelfie.component.PlaceholderView;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.ItemCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Iterator;

public class PhotoGridFrag extends BaseCollageFragment {
    @BindView(R.id.bottomLayout)
    View bottomLayout;
    /**
     * Last non-background cell the user tapped; set by that cell's click listener.
     */
    private CollageCell selectedCell;
    /**
     * Template chosen in onCreate. The layout listener shows it when no template is current yet,
     * and its size sets the aspect ratio the collage view is fitted to.
     */
    private CollageLayout selectedTemplate;
    /**
     * Any nonzero value hides the image of background-mode cells; onCreate sets it to 0.
     */
    private int hideImages;


    /**
     * Factor from template units to pixels along x. showTemplate sets it and loadCellImage uses it
     * to size the requested bitmap.
     */
    private float scale = 1;
    /**
     * Margin in pixels on every side of each non-background cell frame; it and cornerRadius are
     * reapplied each time showTemplate rebuilds the cells.
     */
    private int gridMargin = 3;
    private int cornerRadius = 0;

    /**
     * Places one cell inside templateView: an outer FrameLayout positioned and sized by the cell's
     * template rectangle times xScale and yScale, a CollageCellView filling it, and the image view
     * inside that. A cell at left 50 and width 100 with xScale 2.5 lands at x 125 with width 250,
     * truncated to int.
     */
    private void addCell(final CollageCell cell, float xScale, float yScale, String imgPath,
                         FrameLayout templateView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (cell.width * xScale), (int) (cell.height * yScale));
        FrameLayout view1 = new FrameLayout(getActivity());
        view1.setX(cell.left * xScale);
        view1.setY(cell.top * yScale);
        view1.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        CollageCellView roundFrame = new CollageCellView(cell, getActivity());
        roundFrame.setLayoutParams(params);
        ImageView image;
        // Background-mode cells decode the image near the cell size, blur it with radius 8 and
        // bake the cropped result into a bitmap; they get no click listener.
        if (cell.isInBgMode) {
            image = new ImageView(getActivity());

            Bitmap bitmap = bitmapLoader.decodeSampledBitmap(imgPath, layoutParams.width, layoutParams.height);
            Bitmap blurred = ImageFilters.blur(getActivity(), bitmap, 8);

            int width = blurred.getWidth();
            int height = blurred.getHeight();
            float ratio = (float) width / height;

            // Cover the cell with the blurred image, enlarged by 20% and centred
            float w;
            float h;
            // Example: a 300x200 cell and a 400x300 blurred image (ratio 1.33) give h 200 and w
            // 267, narrower than 300, so w becomes 300 and h 225. After the 20% growth that is
            // 360x270, drawn at x -30, y -35.
            if (blurred.getWidth() > blurred.getHeight()) {
                h = layoutParams.height;
                w = h * ratio;
                if (w < layoutParams.width) {
                    w = layoutParams.width;
                    h = w / ratio;
                }
            } else {
                w = layoutParams.width;
                h = w / ratio;
                if (h < layoutParams.height) {
                    h = layoutParams.height;
                    w = h * ratio;
                }
            }

            w *= 1.2f;
            h *= 1.2f;

            float x = (layoutParams.width - w) / 2;
            float y = (layoutParams.height - h) / 2;

            blurred = Bitmap.createScaledBitmap(blurred, (int) w,
                    (int) h, true);
            // An opaque white bitmap, scaled to the cell size and copied as mutable, is the
            // destination. SRC_IN keeps blurred pixels only where the destination is opaque, so
            // the result is exactly the cell size with the oversized image cropped to it.
            Bitmap templ = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
            templ.eraseColor(Color.WHITE);

            templ = Bitmap.createScaledBitmap(templ, layoutParams.width,
                    layoutParams.height, true);

            Bitmap result = templ.copy(templ.getConfig(), true);

            Canvas canvas1 = new Canvas(result);
            Paint destIn = new Paint(Paint.ANTI_ALIAS_FLAG);
            destIn.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas1.drawBitmap(blurred, x, y, destIn);

            // The scaled blur is not needed once drawn; cell.bitmap keeps result instead.
            blurred.recycle();

            image.setImageBitmap(result);

            cell.setImage(imgPath, image);
            cell.bitmap = result;

            if (hideImages != 0)
                image.setVisibility(View.GONE);

        } else {
            // Other cells use a PlaceholderView filling the frame; setImage is called with the
            // path and view before loadCellImage reads cell.imageView and cell.imagePath.
            image = new PlaceholderView(getActivity());

            cell.setImage(imgPath, image);

            image.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

            loadCellImage(cell);

            image.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    selectedCell = cell;
                }
            });

        }
        // setGridMargin and setCornerRadius depend on this nesting, because they cast the image's
        // parent to CollageCellView.
        roundFrame.addView(image);
        view1.addView(roundFrame);
        templateView.addView(view1);

    }

    /**
     * A cached, unrecycled cell.bitmap is set directly. Otherwise Glide loads the path into the
     * view at the requested size with a black placeholder, while bitmapLoader loads the same path
     * in the background and stores the bitmap on the cell for later calls.
     */
    private void loadCellImage(final CollageCell cell) {

        if (cell.bitmap != null && !cell.bitmap.isRecycled()) {
            cell.imageView.setImageBitmap(cell.bitmap);
            return;
        }

        // The requested size is the cell's template size times scale: a 100x150 cell at scale 2.5
        // asks for 250x375.
        cell.rows = (int) (cell.width * scale * 1);
        cell.columns = (int) (cell.height * scale * 1);
        int size = Math.max(cell.rows, cell.columns);

        RequestOptions requestOptions = new RequestOptions().placeholder(R.color.black).override(cell.rows, cell.columns);
        Glide.with(getActivity()).load(cell.imagePath).apply(requestOptions).into(cell.imageView);
        cell.loadTask = bitmapLoader.loadAsync(new ItemCallback() {
            @Override
            public void onItemClick(Object result) {
                // A null result or a null getActivity() leaves cell.bitmap unset, so the next call loads
                // again.
                if (result != null && getActivity() != null) {
                    cell.bitmap = (Bitmap) result;
                }
            }
        }, cell.imagePath, cell.rows, cell.columns);

    }

    /**
     * Waits for the first global layout of view so its real size is known, then removes the
     * listener so the work runs once. The view is resized to the largest rectangle with the
     * template's aspect ratio that fits. showTemplate then runs, forced if a template is already
     * current so it is rebuilt at the new size.
     */
    private void fitToLayout(final View view) {
        if (view == null) {
            return;
        }
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16; older versions use
                    // removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= 16) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    containerSize = new Point(view.getWidth(), view.getHeight());
                    Point templateSize = new Point(selectedTemplate.width.intValue(),
                            selectedTemplate.height.intValue());
                    Point newSize = fitSize(templateSize, containerSize);

                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.width = newSize.x;
                    layoutParams.height = newSize.y;
                    view.setLayoutParams(layoutParams);

                    // getHeight still returns the height before the new params take effect, so the
                    // height freed by fitting goes to bottomLayout, capped at a third of the old
                    // height. Example: old height 1500, fitted 1200 and bottomLayout 100 give 400,
                    // below the 500 cap.
                    if (view.getHeight() > newSize.y) {

                        int height = bottomLayout.getHeight() + view.getHeight() - newSize.y;

                        if (height >= view.getHeight() / 3) {
                            bottomLayout.getLayoutParams().height = view.getHeight() / 3;

                        } else
                            bottomLayout.getLayoutParams().height = height;
                        bottomLayout.setLayoutParams(bottomLayout.getLayoutParams());
                    }

                    if (currentTemplate == null) {
                        showTemplate(selectedTemplate, false);
                    } else
                        showTemplate(currentTemplate, true);


                }

            });
        }
    }

    /**
     * Hides the ad in MainActivity or updates it in SubActivity. Template display then waits for
     * fitToLayout, because the collage container has no size yet.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).setAdVisible(false);
        else if (getActivity() instanceof SubActivity)
            ((SubActivity) getActivity()).updateAdView(true);

        fitToLayout(frameLayoutCollage);
        frameLayoutCollage.setBackgroundResource(R.color.white);

    }

    /**
     * Scales to fill container.x; if the height then overflows, it fills container.y instead,
     * keeping to's width-to-height ratio. Example: to 300x400 (0.75) in a 1080x1200 container
     * gives 1080x1440, which is too tall, so the result is 900x1200.
     */
    public Point fitSize(Point to, Point container) {
        float sX = container.x;
        float sY = container.y;
        float ratioX = (float) to.x / (float) to.y;
        float x = sX;
        float y = sX / ratioX;
        if (y > sY) {
            y = sY;
            x = y * ratioX;
        }
        return new Point((int) x, (int) y);
    }

    /**
     * Rebuilds the collage unless collageTemplate is already current and force is false. The
     * overlay drawable, if any, becomes the container's foreground so it draws above the cells.
     * Paths are assigned by cell index, and cells past the end of imagePaths reuse the first path:
     * 2 images in a 3-cell template fill cells 0, 1 and 0. With no image paths it returns after
     * adding the empty container, before margin and radius are applied.
     */
    protected void showTemplate(CollageLayout collageTemplate, boolean force) {
        if (collageTemplate == currentTemplate && !force) {
            return;
        }
        resetTemplate();

        currentTemplate = collageTemplate;
        frameLayoutCollage.removeAllViews();
        ViewGroup.LayoutParams params = getTemplateLayoutParams(collageTemplate);
        templateContainer = new FrameLayout(getActivity());
        templateContainer.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        Drawable overlay = collageTemplate.getDrawable(getResources());
        if (overlay != null) {
            templateContainer.setForeground(overlay);
        }
        frameLayoutCollage.addView(templateContainer);

        // Template dimensions are floats, so these are fractional pixel-per-unit factors; only x
        // becomes scale for loadCellImage.
        float x = params.width / collageTemplate.width;
        float y = params.height / collageTemplate.height;
        scale = x;

        for (int index = 0; index < collageTemplate.cells.size(); index++) {
            CollageCell cell = collageTemplate.cells.get(index);

            if (imagePaths.size() == 0) {
                return;
            }
            String imagePath = imagePaths.size() > index ? imagePaths.get(index) : imagePaths.get(0);

            addCell(cell, x, y, imagePath, templateContainer);

            if (cell.tag == null) {
                cell.isInBgMode.booleanValue();
            }
        }

        templateContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        setGridMargin(gridMargin);
        setCornerRadius(cornerRadius);

    }

    /**
     * Puts gridMargin on all four sides of each non-background cell's CollageCellView, shrinking
     * it inside its positioned frame; background cells keep no margin. currentTemplate must be set
     * and its cells built by addCell, so showTemplate must have run first.
     */
    public void setGridMargin(int gridMargin) {
        this.gridMargin = gridMargin;
        for (int i = 0; i < currentTemplate.cells.size(); i++) {
            if (!currentTemplate.cells.get(i).isInBgMode) {
                CollageCellView parent = (CollageCellView) currentTemplate.cells.get(i).imageView.getParent();

                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) parent.getLayoutParams();
                frameParams.setMargins(this.gridMargin, this.gridMargin, this.gridMargin, this.gridMargin);
                parent.setLayoutParams(frameParams);

            }
        }
    }

    /**
     * Stores the radius on each non-background cell's CollageCellView, turns on clipChildren and
     * invalidates it so it redraws. Like setGridMargin, it needs showTemplate to have built the
     * current cells.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        for (int i = 0; i < currentTemplate.cells.size(); i++) {
            CollageCell cell = currentTemplate.cells.get(i);
            if (!cell.isInBgMode) {
                CollageCellView parent = (CollageCellView) cell.imageView.getParent();
                parent.setClipChildren(true);
                parent.cornerRadius = this.cornerRadius;
                parent.invalidate();

            }
        }
    }

    /**
     * Picks the starting template from the templates that match the number of images, so
     * imagePaths must not be empty. An "id" argument selects the layout with that layoutId. If
     * none matches, the first layout stays selected.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CollageLayoutRepository repository = CollageLayoutRepository.getInstance();
        ArrayList<CollageLayout> templatesByNumber = repository.loadForCategory(getActivity(),
                imagePaths.size()).groups.get(0).layouts;
        int id = 0;
        selectedTemplate = templatesByNumber.get(0);
        hideImages = 0;
        // The first image is decoded at roughly 100x100 only to read its proportions, and the
        // bitmap is recycled at once.
        Bitmap bitmap = bitmapLoader.decodeSampledBitmap(imagePaths.get(0), 100, 100);
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        bitmap.recycle();
        if (getArguments() != null && getArguments().containsKey("id")) {
            id = getArguments().getInt("id");
            // A single square image asking for layout 0 is switched to the square layout 2.
            if (imagePaths.size() == 1 && id == 0 && width == height) {
                id = 2;
            }
            // Linear search: the first layout with a matching layoutId wins.
            Iterator it = templatesByNumber.iterator();
            while (true) {
                if (it.hasNext()) {
                    CollageLayout RecentCollageTemplate = (CollageLayout) it.next();
                    if (RecentCollageTemplate.layoutId == id) {
                        selectedTemplate = RecentCollageTemplate;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        // Template 0 and its first cell take the first image's sampled size, so that
        // layout follows the photo's aspect ratio.
        if (selectedTemplate.layoutId == 0) {
            selectedTemplate.width = width;
            selectedTemplate.height = height;
            selectedTemplate.cells.get(0).width = width;
            selectedTemplate.cells.get(0).height = height;
        }
    }
}

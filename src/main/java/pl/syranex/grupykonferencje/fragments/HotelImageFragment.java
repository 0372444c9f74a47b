/*
 * Shows one hotel picture as a page of HotelFragment's gallery and, when tapped, opens a
 * full-screen dialog pager over all the pictures. newInstance stores the page position, the URL,
 * the full URL list and three listeners directly in fields. onActivityCreated waits for the image
 * view's layout and loads the picture at that size. A successful load reports the position to the
 * image-loaded listener, and the dialog reports being shown and dismissed to the listeners passed
 * in; this is how the gallery pauses and resumes its rotation. The inner adapter builds the
 * dialog's zoomable pages from the same URL list.
 */
package pl.syranex.grupykonferencje.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.adapters.HotelImagesAdapter;
import pl.syranex.grupykonferencje.fragments.base.BaseFragment;
import pl.syranex.grupykonferencje.utils.ViewUtils;
import pl.syranex.grupykonferencje.views.TouchImageView;

public class HotelImageFragment extends BaseFragment {

    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.text_view) TextView textView;
    @BindView(R.id.image_view) ImageView imageView;

    private String url;
    private List<String> imgList;
    private DialogInterface.OnDismissListener onDismissListener;
    private DialogInterface.OnShowListener onShowListener;
    HotelImagesAdapter.OnImageLoadedListener onImageLoadedListener;
    /**
     * Index of this page in imgList; the dialog also opens at this index.
     */
    int position;
    /**
     * Pager of the current dialog; it is reassigned on each tap and read by the next and previous
     * buttons.
     */
    ViewPager viewPagerTouch;

    /**
     * Any of the listeners may be null: the image-loaded listener is checked before use, and null
     * dismiss or show listeners are simply set on the dialog.
     */
    public static HotelImageFragment newInstance(final int position, String url, List<String> imgList,
                                                  DialogInterface.OnDismissListener dismissListener,
                                                  DialogInterface.OnShowListener showListener,
                                                 HotelImagesAdapter.OnImageLoadedListener onImageLoadedListener) {
        HotelImageFragment fragment = new HotelImageFragment();
        fragment.onDismissListener = dismissListener;
        fragment.onShowListener = showListener;
        fragment.onImageLoadedListener = onImageLoadedListener;
        fragment.url = url;
        fragment.position = position;
        fragment.imgList = imgList;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hotel_image, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Waits for a layout pass so the view has a real width and height; resize needs them, and
        // centerCrop then fills the view without stretching.
        ViewUtils.addOnGlobalLayoutListener(imageView, true, view1 -> {
            Picasso.get()
                    .load(url)
                    .resize(view1.getWidth(), view1.getHeight())
                    .centerCrop()
                    .into(view1, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Reporting the position lets the gallery restart its rotation timer
                            // once this picture is shown.
                            if (onImageLoadedListener != null) onImageLoadedListener.onImageLoaded(position);
                            progressBar.setVisibility(View.GONE);
                            textView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            // On failure the progress bar is hidden, but the text view stays
                            // visible and now shows the cannot-show message.
                            progressBar.setVisibility(View.GONE);
                            textView.setText(R.string.nie_mozna_wyswietlic_obrazu);
                        }
                    });
        });
    }

    /**
     * The count of the pictures this pager shows, the hotel's or the region's.
     */
    public int getSize() {
       return imgList.size();
    }

    @OnClick(R.id.image_view)
    protected void onImageClick() {
        // Every tap builds a new dialog, adapter and pager, starting at this page's position.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(),R.style.AppTheme_NoActionBar_TransparentBackground);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hotel_image_dialog,null);
        CustomPagerAdapter adapter = new CustomPagerAdapter(getContext(), imgList);
        viewPagerTouch = view.findViewById(R.id.touch_pager_view);
        viewPagerTouch.setAdapter(adapter);
        viewPagerTouch.setCurrentItem(position);

        ImageView nextImg = view.findViewById(R.id.image_view_next_img);
        ImageView previousImg = view.findViewById(R.id.image_view_previous_img);

        // With a single picture there is nowhere to move, so both arrows are hidden.
        nextImg.setVisibility(getSize() == 1 ? View.GONE : View.VISIBLE);
        previousImg.setVisibility(getSize() == 1 ? View.GONE : View.VISIBLE);

        nextImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next wraps from the last picture to the first: with 4 pictures, index 3 goes to
                // 0.
                if (viewPagerTouch.getCurrentItem() == getSize() - 1) {
                    viewPagerTouch.setCurrentItem(0,true);
                } else {
                    viewPagerTouch.setCurrentItem(viewPagerTouch.getCurrentItem()+1,true);
                }
            }
        });

        previousImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Previous wraps the other way: with 4 pictures, index 0 goes to 3.
                if (viewPagerTouch.getCurrentItem() == 0) {
                    viewPagerTouch.setCurrentItem(getSize() - 1,true);
                } else {
                    viewPagerTouch.setCurrentItem(viewPagerTouch.getCurrentItem()-1,true);
                }
            }
        });

        alertDialogBuilder.setView(view);
        // The builder takes the dismiss listener, while the show listener is set on the created
        // dialog before show() so it fires for this showing.
        alertDialogBuilder.setOnDismissListener(onDismissListener);
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.setOnShowListener(onShowListener);
        dialog.show();
    }

    /**
     * Dialog pages: each one inflates an item layout with a zoomable image, a progress bar and a
     * message, then loads its URL into the image.
     */
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;
        List<String> imgList = new ArrayList<>();

        public CustomPagerAdapter(Context context, List<String> img) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.imgList = img;

        }

        @Override
        public int getCount() {
            // Counts the outer fragment's list, which is the same list handed to this adapter in
            // onImageClick.
            return getSize();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the inflated root view itself, so this cast
            // needs that root to be a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.hotel_image_dialog_item, container, false);
            TouchImageView image = itemView.findViewById(R.id.touch_image_view);
            ProgressBar progressBarDialog = itemView.findViewById(R.id.progress_bar_img_dialog);
            TextView textViewDialog = itemView.findViewById(R.id.text_view_img_dialog);


            // Loaded at natural size, unlike the cropped page, so the whole picture can be zoomed;
            // a successful load resets the zoom to 1.
            Picasso.get()
                    .load(imgList.get(position))
                    .into(image, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBarDialog.setVisibility(View.GONE);
                            textViewDialog.setVisibility(View.GONE);
                            image.setZoom(1f);

                        }

                        @Override
                        public void onError(Exception e) {
                            progressBarDialog.setVisibility(View.GONE);
                            textViewDialog.setText(R.string.nie_mozna_wyswietlic_obrazu);
                        }
                    });

            // The view is added to the container before being returned as the page's key.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same root view that instantiateItem added.
            container.removeView((LinearLayout) object);
        }
    }
}

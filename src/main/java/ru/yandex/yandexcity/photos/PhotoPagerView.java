/*
 * One full-screen page of the photo pager: it shows a loading bar, then either the photo with a
 * fade-in or an error image. As a PhotoLoadCallback it receives the bitmap with its presenter and
 * records the author name, an http or https author link, and the entry id used as the profile URL.
 * setCallback must run before any load result arrives, because that call binds the child views.
 * matchesAuthor lets callers test whether the shown photo belongs to a given login.
 */
package ru.yandex.yandexcity.photos;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yandex.mapkit.Attribution;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.BlureImageView;
import ru.yandex.yandexcity.gui.LoadingBar;
import ru.yandex.yandexcity.presenters.PhotoLoadCallback;
import ru.yandex.yandexcity.presenters.PhotoPresenter;

public class PhotoPagerView extends RelativeLayout implements PhotoLoadCallback{
    private BlureImageView photoView;
    ImageView errorView;
    private LoadingBar loadingBar;
    int position;
    PhotoPagerListener callback;
    private Animation fadeAnimation;
    private View overlay;
    private String authorName;
    private String authorUri;
    /**
     * Null until a photo loads, and PhotoCheckClickListener treats null as a photo that cannot be
     * deleted.
     */
    private String authorProfileUrl;

    private View.OnClickListener clickListener = new PhotoPagerClickListener(this);

    public PhotoPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoPagerView(Context context) {
        super(context);
    }

    public PhotoPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Looks up the children of the inflated layout; it runs from setCallback, so the layout must
     * already be inflated by then.
     */
    private void initViews() {
        photoView = (BlureImageView) findViewById(R.id.zoomedPhoto);
        errorView = (ImageView) findViewById(R.id.zoomedPhotoError);
        loadingBar = (LoadingBar) findViewById(R.id.photoLoadingBar);

        errorView.setOnClickListener(clickListener);

        fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.abc_fade_in);

        overlay = findViewById(R.id.photoOverlay);
    }

    @Override
    public void onPhotoLoaded(Bitmap bitmap, PhotoPresenter photoPresenter) {
        setLoading(false);
        photoView.setVisibility(View.VISIBLE);
        photoView.setImageBitmap(bitmap);
        photoView.startAnimation(fadeAnimation);

        // Cleared first so that values from an earlier photo on this page never survive a new
        // load.
        authorName = null;
        authorUri = null;
        authorProfileUrl = null;

        // The entry author is the fallback; when an attribution author exists, its name replaces
        // this one even if that name is null.
        String authorName = photoPresenter.getEntry().getAtomEntry().getAuthor().getName();
        Attribution attribution = photoPresenter.getEntry().getAtomEntry().getAttribution();
        if (attribution != null) {
            if (attribution.getAuthor() != null) {
                authorName = attribution.getAuthor().getName();
                String uri = attribution.getAuthor().getUri();

                // Only non-empty http or https links are kept, so a mailto link leaves authorUri
                // null.
                if ((uri != null) && (uri.length() > 0)) {
                    if (URLUtil.isHttpUrl(uri) || URLUtil.isHttpsUrl(uri)) {
                        authorUri = attribution.getAuthor().getUri();
                    }
                }


            }
        }

        this.authorName = authorName;
        authorProfileUrl = photoPresenter.getEntry().getAtomEntry().getId();

        // onClose is called after every successful load, so callback must already be set or this
        // line throws.
        callback.onClose();


    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Unlike setLoading and onLoadError, this tolerates being called before setCallback has bound
     * the views.
     */
    public void setBlur(boolean blur) {
        if (photoView != null) {
            photoView.setBlurred(blur);
        }
    }

    public void setLoading(boolean b) {
        loadingBar.setVisibility(b? View.VISIBLE:View.GONE);
    }

    @Override
    public void onLoadError(com.yandex.runtime.Error error) {
        setLoading(false);
        errorView.setVisibility(View.VISIBLE);
        // The error drawable goes into the photo view and the error view becomes visible; clicks
        // on the error view go to PhotoPagerClickListener.
        photoView.setImageResource(R.drawable.detailed_photo_error);
        photoView.startAnimation(fadeAnimation);
    }

    public void setCallback(PhotoPagerListener callback) {
        initViews();
        this.callback = callback;
    }

    public Bitmap getBitmap() {
        return photoView.getSourceBitmap();
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorUri() {
        return authorUri;
    }

    public String getAuthorProfileUrl() {
        return authorProfileUrl;
    }

    /**
     * Dots count as hyphens on both sides, so author a.b matches login a-b; a null on either side
     * gives false.
     */
    public boolean matchesAuthor(String user) {
        if ((authorName != null) && (user != null)) {
            return authorName.replace(".", "-").equals(user.replace(".", "-"));
        }
        else return false;
    }
}

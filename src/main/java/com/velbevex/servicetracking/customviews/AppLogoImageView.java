/*
 * An image view that loads the user-group logo URL held in UserData through Glide as soon as it is
 * constructed. It also caps its measured width at getMaxWidth. Glide shows logo_shuttle_small when
 * the load fails or the model is null, gives up after a 30-second timeout, and caches on disk.
 */
package com.velbevex.servicetracking.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.velbevex.servicetracking.ProgramCache.UserData;
import com.velbevex.servicetracking.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class AppLogoImageView extends AppCompatImageView {
    //region Variables
    private final RequestOptions cachedGlideOption =  new RequestOptions()
            .error(R.drawable.logo_shuttle_small)
            .fallback(R.drawable.logo_shuttle_small)
            .timeout(30000)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false);
    //endregion

    //region Constructors
    public AppLogoImageView(Context context) {
        super(context);
        // Every constructor calls init, so views inflated from XML load the logo too.
        this.init(context);
    }

    public AppLogoImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public AppLogoImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }
    //endregion

    //region Overriden methods
    public void init(Context context) {
        // UserData.userGroupLogo is read only here, so a later change to it does not reach views
        // that already exist.
        Glide
                .with(context)
                .load(UserData.userGroupLogo)
                .apply(cachedGlideOption)
                .into(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = getMaxWidth();

        // For example, a parent offering 800px with a max width of 400 gets a rewritten spec of
        // 400 with the same mode. When no max width is set, ImageView reports Integer.MAX_VALUE,
        // so nothing changes.
        if (width > maxWidth) {

            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.getMode(widthMeasureSpec));

        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    //endregion

}

/*
 * A FrameLayout that inflates the custom_action_bar layout into itself and shows a title, an
 * optional back icon and a one-item menu with an icon and text. The constructor reads the title,
 * the colors, the menu drawable and the menu visibility from XML attributes. initViews then
 * inflates and binds the child views before applying those values. Callers register listener
 * objects through the setters, and the click methods wired by CustomActionBar_ViewBinding forward
 * taps to them when they are set.
 */
package com.priberix.sms.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.sms.R;

/**
 * 自定义actionbar
 */
public class CustomActionBar extends FrameLayout {
    private static final String TAG = "CustomActionBar";
    protected static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#157FF5");
    protected static final int DEFAULT_TITLE_COLOR = Color.parseColor("#FFFFFF");

    @BindView(R.id.rootView)
    View viewRoot;
    @BindView(R.id.icon_back)
    View ivback;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_menu)
    View viewMenu;
    @BindView(R.id.view_menu_one)
    View viewMenuOne;
    @BindView(R.id.icon_menu_one)
    ImageView iconMenuOne;
    @BindView(R.id.tv_menu_one)
    TextView tvMenuOne;

    private int actionBarBackgroundColor;

    private String actionBarTitle;
    private int actionBarTitleColor;
    private Drawable actionBarIconMenuOne;
    /**
     * The constructor overwrites this initial value with attribute index 4, which also defaults to
     * true.
     */
    private boolean actionBarShowMenu = true;
    private boolean actionBarShowDivider = true;
    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each index passed to the getters below is a position in the CustomActionBar styleable
        // array, so reordering its attributes changes which value each field receives.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomActionBar);
        actionBarTitle = typedArray.getString(1);
        actionBarTitleColor = typedArray.getColor(2, DEFAULT_TITLE_COLOR);
        actionBarBackgroundColor = typedArray.getColor(0, DEFAULT_BACKGROUND_COLOR);
        actionBarIconMenuOne = typedArray.getDrawable(3);
        actionBarShowMenu = typedArray.getBoolean(4, true);
        // The array is recycled before initViews because every value needed is already copied into
        // fields; it must not be read after this.
        typedArray.recycle();
        initViews(context);
    }

    public void setBackListener(BackListener listener) {
        // The back icon is made visible only when a listener is set, so a bar with no listener
        // keeps the layout's own visibility for that icon.
        ivback.setVisibility(View.VISIBLE);
        this.backListener = listener;
    }
    public void setMenuListener(MenuListener listener) {
        this.menuListener = listener;
    }

    public void setMenuTvListener(MenuTvListener listener) {
        this.menuTvListener = listener;
    }
    public void setMenuTitleListener(MenuTitleListener listener) {
        this.menuTitleListener = listener;
    }

    private MenuListener menuListener;
    private MenuTvListener menuTvListener;
    private MenuTitleListener menuTitleListener;

    private BackListener backListener;


    private void initViews(Context context) {
        // Inflation must come before ButterKnife.bind, because binding looks up the child views by
        // id and throws if any of them is missing.
        inflate(context, R.layout.custom_action_bar, this);
        ButterKnife.bind(this);
        viewRoot.setBackgroundColor(actionBarBackgroundColor);
        tvTitle.setTextColor(actionBarTitleColor);
        tvTitle.setText(actionBarTitle);
        // With the menu hidden, the whole menu group is GONE and the drawable is skipped; a
        // missing drawable attribute gives null, which clears the icon.
        viewMenu.setVisibility(actionBarShowMenu? VISIBLE : GONE);
        if(actionBarShowMenu){
            iconMenuOne.setImageDrawable(actionBarIconMenuOne);
        }
    }


    public interface BackListener {
        void back();
    }

    public interface MenuListener {
        void clickMenuOne();
    }

    public interface MenuTvListener {
        void clickTvMenuOne();
    }

    public interface MenuTitleListener {
        void clickMenuTitle();
    }
    public void setMenuOneVisibility(boolean isVisible) {
        // The null checks let these setters run before binding or after unbind without throwing.
        if (iconMenuOne != null) {
            iconMenuOne.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }
    public void setMenuOneTvVisibility(boolean isVisible) {
        if (tvMenuOne != null) {
            tvMenuOne.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    public void setMenuOneText(String text){
        if(tvMenuOne != null){
            tvMenuOne.setText(text);
        }
    }
    public void setMenuOneTextSize(float size){
        if(tvMenuOne != null){
            // The size is in dp, so 14 becomes 14 times the screen density in pixels, for example
            // 28 px at density 2.
            tvMenuOne.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
        }
    }

    @OnClick(R.id.icon_menu_one)
    void clickMenuOne() {
        // A tap with no listener registered is ignored rather than failing.
        if (menuListener != null) {
            menuListener.clickMenuOne();
        }
    }

    @OnClick(R.id.tv_menu_one)
    void clickTvMenuOne(){
        if (menuTvListener != null) {
            menuTvListener.clickTvMenuOne();
        }
    }

    @OnClick(R.id.icon_back)
    void back() {
        if (backListener != null) {
            backListener.back();
        }
    }

    /**
     * @param menu drawable resource id; 0 or less hides the menu icon
     */
    public void setMenuDrawable(int menu) {
        if (menu > 0) {
            iconMenuOne.setVisibility(VISIBLE);
            iconMenuOne.setImageResource(menu);
        } else {
            iconMenuOne.setVisibility(GONE);
        }
    }

    /**
     * Takes a string resource id, which TextView.setText resolves.
     */
    public void setTitle(int title){
        tvTitle.setText(title);
    }
    public void setTitle(String title){
        // A null title is ignored, so the previous text stays in place.
        if(title != null){
            tvTitle.setText(title);
        }
    }

    public ImageView getIconMenuOne() {
        return iconMenuOne;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }
}

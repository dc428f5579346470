/*
 * Base Activity that builds its UI in code and scales sizes from a 320x480 design to the real
 * screen. The final onCreate fixes the order of steps: window customization, reading display
 * metrics and computing the scale factors, the subclass's init(), then createContentView wrapped
 * in a FrameLayout root. Subclasses use the helpers to build layout params, scale sizes or fit a
 * view to its background drawable, add views with margins, load per-resolution PNG assets, build
 * pressed-state drawables and create a waiting dialog.
 */
package com.zenrodor.app.cinema.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;

import com.zenrodor.app.cinema.conf.ViewConf;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;

public abstract class BaseActivity extends Activity
{
    protected AssetManager            assetManager;

    public static final int           BASE_SCREEN_WIDTH  = 320;

    /**
     * 系统全屏时以480为基准进行窗口布局绘制
     */
    public static final int           BASE_SCREEN_HEIGHT = 480;

    /**
     * X轴缩放因子
     */
    protected float                   scaleXFactor;

    /**
     * Y轴缩放因子
     */
    protected float                   scaleYFactor;

    /**
     * 设备屏幕宽
     */
    protected int                     screenWidth;

    /**
     * 设备屏幕高
     */
    protected int                     screenHeight;

    /**
     * LayoutParam的高宽常量
     */
    protected int                     FILL_PARENT        = -1;

    /**
     * LayoutParam的高宽常量
     */
    protected int                     WRAP_CONTENT       = -2;

    /**
     * 如果没有指定宽高或者未找到背景资源，则使用此数值
     */
    protected final int[]             DEFAULT_SCALED_DIM = { WRAP_CONTENT, WRAP_CONTENT };

    long                              startTime;

    protected enum Scale
    {
        X, Y, BOTH
    }

    protected abstract void init();

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        // customizeWindow must come before setContentView, because Android rejects
        // requestWindowFeature once content is set.
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        assetManager = getAssets();
        customizeWindow();

        // Metrics are read for every screen, whatever the intent's categories.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        // For example, on a 480x800 screen scaleXFactor is 480/320 = 1.5 and scaleYFactor is
        // 800/480 ≈ 1.667. These are computed before init() so subclasses can use them there and
        // in createContentView.
        scaleXFactor = ((float) screenWidth) / BASE_SCREEN_WIDTH;
        scaleYFactor = ((float) screenHeight) / BASE_SCREEN_HEIGHT;
        init();
        FrameLayout root = new FrameLayout(this);
        root.setFadingEdgeLength(0);
        root.addView(createContentView());
        this.setContentView(root);
    }

    protected void onDestroy(boolean isFinishing)
    {
    }

    protected abstract View createContentView();

    /**
     * 个性化窗口属性，默认去掉标题栏
     */
    protected void customizeWindow()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Missing entries default to WRAP_CONTENT: createLp() gives wrap/wrap, and createLp(100) gives
     * width 100 with wrap height.
     */
    public ViewGroup.LayoutParams createLp(int... dim)
    {
        int width = WRAP_CONTENT;
        int height = WRAP_CONTENT;
        if (dim != null)
        {
            int dimLen = dim.length;
            if (dimLen > 0)
                width = dim[0];
            if (dimLen > 1)
                height = dim[1];
        }
        return new ViewGroup.LayoutParams(width, height);
    }

    protected <T extends ViewGroup.LayoutParams> T createLp(Class<T> type, int... dim)
    {
        int width = WRAP_CONTENT;
        int height = WRAP_CONTENT;
        if (dim != null)
        {
            int dimLen = dim.length;
            if (dimLen > 0)
                width = dim[0];
            if (dimLen > 1)
                height = dim[1];
        }
        T result = null;
        try
        {
            // The type needs a public (int, int) constructor; otherwise the reflection failure is
            // rethrown as a RuntimeException.
            Constructor<T> constructor = type.getConstructor(int.class, int.class);
            result = constructor.newInstance(width, height);
        }
        catch (Exception e)
        {
            throw new RuntimeException("invalid LayoutParams type, please check your code.", e);
        }
        return result;
    }

    protected int scaleX(int size)
    {
        // The result is truncated, not rounded: at factor 1.667, scaleY(100) gives 166.
        return (int) (size * scaleXFactor);
    }

    protected int scaleY(int size)
    {
        return (int) (size * scaleYFactor);
    }

    /**
     * Scales only the requested axes. With Scale.X and a 100x40 drawable at factor 1.5, it returns
     * {150, 40}. A null drawable returns the shared DEFAULT_SCALED_DIM array itself.
     */
    protected int[] getScaledDimFromDrawable(Drawable drawable, Scale scale)
    {
        if (drawable != null)
        {
            int[] dimensions = new int[2];
            dimensions[0] = scale == Scale.X || scale == Scale.BOTH ? scaleX(drawable
                    .getIntrinsicWidth()) : drawable.getIntrinsicWidth();
            dimensions[1] = scale == Scale.Y || scale == Scale.BOTH ? scaleY(drawable
                    .getIntrinsicHeight()) : drawable.getIntrinsicHeight();
            return dimensions;
        }
        else
        {
            return DEFAULT_SCALED_DIM;

        }
    }

    protected void scaleToBackground(View view, Scale scale, int bgResourceId)
    {
        if (view != null)
        {
            Drawable drawable = getResources().getDrawable(bgResourceId);
            if (drawable != null)
            {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Size from the drawable applies only when the view has no params yet; existing
                // params keep their size and only the background changes.
                if (lp == null)
                    lp = createLp(getScaledDimFromDrawable(drawable, scale));
                view.setLayoutParams(lp);
                view.setBackgroundDrawable(drawable);
            }
        }

    }

    /**
     * Unlike scaleToBackground, this overwrites the size of existing params. Dimensions that are
     * not passed become WRAP_CONTENT.
     */
    protected void scaleToDim(View view, Scale scale, int... dim)
    {
        int width = WRAP_CONTENT;
        int height = WRAP_CONTENT;
        if (view != null)
        {
            if (dim != null)
            {
                int dimLen = dim.length;
                if (dimLen > 0)
                    width = (scale == Scale.X || scale == Scale.BOTH ? scaleX(dim[0]) : dim[0]);
                if (dimLen > 1)
                    height = (scale == Scale.Y || scale == Scale.BOTH ? scaleY(dim[1]) : dim[1]);
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null)
            {
                lp = createLp(width, height);
            }
            else
            {
                lp.height = height;
                lp.width = width;
            }
            view.setLayoutParams(lp);
        }
    }

    public void addViewWithMargin(ViewGroup parent, View view, int marginLeft, int marginTop,
            int marginRight, int marginBottom)
    {

        if (!(parent == null || view == null))
        {
            ViewParent currentParent = view.getParent();
            if (currentParent == null)
            {
                parent.addView(view);
            }
            else
            {
                // A view already in parent is not re-added; a view in another group is moved.
                if (currentParent != parent)
                {
                    ((ViewGroup) currentParent).removeView(view);
                    parent.addView(view);
                }
            }
            try
            {
                // Margins are set only when the view's params are MarginLayoutParams; a cast
                // failure or null params is swallowed, leaving the margins unchanged.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view
                        .getLayoutParams();
                lp.leftMargin = marginLeft;
                lp.rightMargin = marginRight;
                lp.bottomMargin = marginBottom;
                lp.topMargin = marginTop;
            }
            catch (Exception e)
            {
            }
        }
    }

    protected Context getContext()
    {
        return this;
    }

    public Drawable getDrawable(String name)
    {
        // Assets are looked up per exact resolution: name "btn" on a 480x800 screen reads
        // images/480_800/btn.png, and a missing file throws a RuntimeException.
        String path = "images/" + screenWidth + "_" + screenHeight + "/" + name + ".png";
        try
        {

            InputStream stream = assetManager.open(path);
            Drawable drawable = Drawable.createFromStream(stream, path);
            stream.close();
            return drawable;
        }
        catch (IOException e)
        {
            throw new RuntimeException("Drawable " + path + " does not exist.");
        }
    }
    
    protected Drawable getStatefulDrawable(String releasedName, String pressedName){
        StateListDrawable bg = new StateListDrawable();
        Drawable released = getDrawable(releasedName);
        Drawable pressed = getDrawable(pressedName);
        // A StateListDrawable uses the first state set that matches, so the pressed entry comes
        // first and EMPTY_STATE_SET last as the fallback.
        bg.addState(ViewConf.PRESSED_ENABLED_STATE_SET, pressed);
        bg.addState(ViewConf.ENABLED_FOCUSED_STATE_SET, released);
        bg.addState(ViewConf.ENABLED_STATE_SET, released);
        bg.addState(ViewConf.EMPTY_STATE_SET, released);
        return bg;
    }
    
    /**
     * Selects by screen height, not width: 480, 800 or 854 pick the matching argument, and any
     * other height returns 0.
     */
    protected int getValueByScreenWidth(int valueOfSmallScreen, int valueOfMiddleScreen, int valueOfBigScreen) {
        int result = 0;
        if(this.screenHeight == 480){
            result = valueOfSmallScreen;
        } else if(this.screenHeight == 800){
            result = valueOfMiddleScreen;
        } else if(this.screenHeight == 854){
            result = valueOfBigScreen;
        }
        return result;
    }
    
    /**
     * The dialog is only created, not shown; cancelable lets the back key dismiss it.
     */
    protected Dialog createWaitingDialog(){
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("查询中，请稍候 ");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        return dialog;
    };
}

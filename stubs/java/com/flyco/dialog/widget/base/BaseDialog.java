// Stand-in for FlycoDialog's BaseDialog (not served): shared base of the dialogs here, an android.app.Dialog showing onCreateView().
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.listener.OnOperItemClickL;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context mContext;
    protected DisplayMetrics mDisplayMetrics;
    /** Item taps of the list dialogs, read at tap time. */
    protected OnOperItemClickL mOnOperItemClickL;

    private BaseAnimatorSet mShowAnim;
    private float mWidthScale = 0.88f;
    private View mRootView;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        mDisplayMetrics = context.getResources().getDisplayMetrics();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Builds the dialog's view; called once, when the dialog is first shown. */
    public abstract View onCreateView();

    /** Fills and wires the view from onCreateView; called every time the dialog is shown. */
    public abstract void setUiBeforShow();

    /** Animation played on the dialog's view when it is shown (null: none). */
    public T showAnim(BaseAnimatorSet showAnim) {
        mShowAnim = showAnim;
        return self();
    }

    /** Accepted for the callers; the dialog closes at once, so no closing animation is played. */
    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        // This stub ignores the animation and the dialog closes at once. FlycoDialog plays it
        // before dismissing.
        return self();
    }

    /** Dialog width as a fraction of the screen width. */
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return self();
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    protected float dp(float value) {
        return value * mDisplayMetrics.density;
    }

    /** A ListView of the texts (dark, with the given gravity); a tapped item goes to mOnOperItemClickL. */
    protected ListView itemList(String[] items, final int gravity) {
        ListView list = new ListView(mContext);
        list.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setGravity(gravity);
                item.setTextColor(Color.parseColor("#303030"));
                return item;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnOperItemClickL != null) {
                    mOnOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = onCreateView();
        setContentView(mRootView);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout((int) (mDisplayMetrics.widthPixels * mWidthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        if (mShowAnim != null) {
            mShowAnim.playOn(mRootView);
        }
    }
}

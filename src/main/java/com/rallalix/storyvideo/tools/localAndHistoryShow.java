/*
 * Lays a no-resource panel, inflated from noresource, over the parent of a content view so a
 * screen can show empty, error or content states. The constructor binds the panel's title text and
 * back button to public fields and adds the panel to that parent, which must already exist.
 * showByType hides every child of the parent; TYPE_EMPTY then shows the panel and every child,
 * TYPE_ERROR the panel alone, and TYPE_CONTENT every child except the panel.
 */
package com.rallalix.storyvideo.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rallalix.storyvideo.R;

/**
 * 显示本地缓存和历史记录的view类
 */
public class localAndHistoryShow {

    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_CONTENT = 3;
    /**
     * Bound only in initViews; neither setEmptyOrErrorView overload rebinds playerButton or
     * textView, so after a replacement both still refer to views of the removed panel.
     */
    public ImageButton playerButton;
    public TextView textView;
    //获取View添加得对象
    private LayoutInflater mInflater;
    //设置View显示参数
    private ViewGroup.LayoutParams mLayoutParams;
    //是否是初始化
    private boolean mViewsAdded;
    //当前显示得视图内容、空或者错误
    private int mType = TYPE_EMPTY;
    //当前显示得内容
    private ViewGroup mContentView;
    //显示空视图和错误视图
    private ViewGroup mEmptyOrErrorView;
    //mContent和mEmptyOrErrorView的父视图（一般是framelayout）
    private ViewGroup mParentView;
    private Context mContext;


    public localAndHistoryShow(Context context, ViewGroup mContentView) {
        this.mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mContentView = mContentView;
        this.mParentView = (ViewGroup) mContentView.getParent();
        this.initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        this.mEmptyOrErrorView = (ViewGroup) this.mInflater.inflate(R.layout.noresource, null);
        //对各个空间的初始化
        textView = (TextView)mEmptyOrErrorView.findViewById(R.id.tv_title);
        playerButton = (ImageButton)mEmptyOrErrorView.findViewById(R.id.backbutton);

        if (!this.mViewsAdded) {
            this.mViewsAdded = true;
            // Reached once, from the constructor; the panel fills the parent through
            // mLayoutParams.
            this.mParentView.addView(this.mEmptyOrErrorView, this.mLayoutParams);
        }
    }

    public ViewGroup getEmptyOrErrorView() {
        return this.mEmptyOrErrorView;
    }

    public void setEmptyOrErrorView(ViewGroup emptyOrErrorView) {
        // Removing the current panel before adding the new one keeps a single panel under the
        // parent; the new view must not already have a parent, or addView throws.
        this.mParentView.removeView(this.mEmptyOrErrorView);
        this.mParentView.addView(emptyOrErrorView, this.mLayoutParams);
        this.mEmptyOrErrorView = emptyOrErrorView;
    }

    public void setEmptyOrErrorView(int res) {
        // The null root drops the layout's own root parameters, so mLayoutParams sets the size.
        ViewGroup vg = (ViewGroup) this.mInflater.inflate(res, null);
        this.mParentView.removeView(this.mEmptyOrErrorView);
        this.mParentView.addView(vg, this.mLayoutParams);
        this.mEmptyOrErrorView = vg;
    }


    public ViewGroup getContextView() {
        return this.mContentView;
    }

    public ViewGroup getRootView() {
        return this.mParentView;
    }

    public void setContextView(ViewGroup contentView) {
        // Only the reference is replaced; the new view is not attached, and showByType works on
        // the children of the existing parent.
        this.mContentView = contentView;
        this.mType = TYPE_CONTENT;
        this.showByType(this.mType);
    }

    public void showByType(int type) {
        // All children go GONE first; with a null content view or an unknown type they stay
        // hidden.
        this.hideAllViews();
        if (this.mContentView != null) {
            switch (type) {
                case TYPE_EMPTY:
                    //如果为空，则显示空视图，并重新显示所有子视图
                    if (this.mEmptyOrErrorView != null) {
                        this.mEmptyOrErrorView.setVisibility(View.VISIBLE);

                        // Unlike the error case, this reveals every sibling, content included, so
                        // the empty state leaves content and panel visible together.
                        this.lookAllViews();

                    }
                    break;
                case TYPE_ERROR:
                    // 如果为错误，则显示错误视图
                    if (this.mEmptyOrErrorView != null) {
                        // The content view and its siblings stay GONE here; only the panel shows.
                        this.mEmptyOrErrorView.setVisibility(View.VISIBLE);

                    }

                    break;
                case TYPE_CONTENT:
                    if (this.mContentView != null) {
                        // Every child is made visible here but the overlay.
                        this.mContentView.setVisibility(View.VISIBLE);
                        this.lookAllViews();
                        // lookAllViews reveals the panel too, so hiding it has to follow that
                        // call.
                        this.mEmptyOrErrorView.setVisibility(View.GONE);
                    }

                default:
                    break;
            }
        }

    }

    private void lookAllViews() {
        if ((this.mParentView != null) && (this.mParentView.getChildCount() > 0)) {
            for (int i = 0; i < this.mParentView.getChildCount(); ++i) {
                View childView = this.mParentView.getChildAt(i);
                if (childView != null) {
                    childView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void hideAllViews() {
        // Covers every child of the parent, not just the content view and the panel.
        if ((this.mParentView != null) && (this.mParentView.getChildCount() > 0)) {
            for (int i = 0; i < this.mParentView.getChildCount(); ++i) {
                View childView = this.mParentView.getChildAt(i);
                if (childView != null) {
                    childView.setVisibility(View.GONE);
                }
            }
        }
    }
}

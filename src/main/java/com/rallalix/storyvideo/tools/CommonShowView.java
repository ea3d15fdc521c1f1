/*
 * Switches a screen between its content and an overlay shown for empty or failed loads. The
 * constructor inflates request_false, binds its retry button and adds the overlay to the parent of
 * the given content view, which must already have a parent ViewGroup. showByType then hides every
 * child of that parent. For TYPE_EMPTY it shows the overlay without the retry button, for
 * TYPE_ERROR the overlay with it, and for TYPE_CONTENT every child except the overlay.
 */
package com.rallalix.storyvideo.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.rallalix.storyvideo.R;

/**
 * 这个类用于在content数据无法加载时，显示得到其他得页面
 * 只能够显示两种情况——“空”“错误”
 */
public class CommonShowView {


    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_CONTENT = 3;
    /**
     * Public so callers can reach the retry button of the current overlay; showByType sets its
     * visibility, so every overlay must contain a view with id re_btn.
     */
    public ImageButton load_btn;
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


    public CommonShowView(Context context, ViewGroup mContentView) {
        this.mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mContentView = mContentView;
        this.mParentView = (ViewGroup) mContentView.getParent();
        this.initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        //将request_false布局填充为View，便于我们使用
        this.mEmptyOrErrorView = (ViewGroup) this.mInflater.inflate(R.layout.request_false, null);
        // setEmptyOrErrorView binds load_btn again to the retry button of the overlay it puts in.
        load_btn = (ImageButton) mEmptyOrErrorView.findViewById(R.id.re_btn);

        // initViews runs only from the constructor, so the flag is still false here and the
        // overlay is added exactly once, sized to fill the parent through mLayoutParams.
        if (!this.mViewsAdded) {
            this.mViewsAdded = true;
            this.mParentView.addView(this.mEmptyOrErrorView, this.mLayoutParams);
        }
    }

    public ViewGroup getEmptyOrErrorView() {
        return this.mEmptyOrErrorView;
    }

    public void setEmptyOrErrorView(ViewGroup emptyOrErrorView) {
        // The old overlay is removed before the new one is added, so the parent never holds two;
        // the new view must not already have a parent, or addView throws.
        this.mParentView.removeView(this.mEmptyOrErrorView);
        this.mParentView.addView(emptyOrErrorView, this.mLayoutParams);
        this.mEmptyOrErrorView = emptyOrErrorView;
        load_btn = (ImageButton) emptyOrErrorView.findViewById(R.id.re_btn);
    }

    public void setEmptyOrErrorView(int res) {
        // Inflating with a null root drops the layout root's own parameters, which is why
        // mLayoutParams is passed to addView.
        ViewGroup vg = (ViewGroup) this.mInflater.inflate(res, null);
        this.mParentView.removeView(this.mEmptyOrErrorView);
        this.mParentView.addView(vg, this.mLayoutParams);
        this.mEmptyOrErrorView = vg;
        load_btn = (ImageButton) vg.findViewById(R.id.re_btn);
    }


    public ViewGroup getContextView() {
        return this.mContentView;
    }

    public ViewGroup getRootView() {
        return this.mParentView;
    }

    public void setContextView(ViewGroup contentView) {
        // Only the reference changes: the new view is not added to the parent, and showByType then
        // works on the children of the existing parent.
        this.mContentView = contentView;
        this.mType = TYPE_CONTENT;
        this.showByType(this.mType);
    }

    public void showByType(int type) {
        // Every child of the parent, content and overlay alike, goes GONE first, so each case only
        // shows what it needs; a null content view or an unknown type leaves them all hidden.
        this.hideAllViews();
        if (this.mContentView != null) {
            switch (type) {
                case TYPE_EMPTY:
                    //如果为空，则显示空视图，并隐藏重新加载按钮
                    if (this.mEmptyOrErrorView != null) {
                        this.mEmptyOrErrorView.setVisibility(View.VISIBLE);
                        load_btn.setVisibility(View.GONE);
                    }
                    break;
                case TYPE_ERROR:
                    // 如果为错误，则显示错误视图，并将重新加载按钮显示出来
                    if (this.mEmptyOrErrorView != null) {
                        this.mEmptyOrErrorView.setVisibility(View.VISIBLE);
                        load_btn.setVisibility(View.VISIBLE);
                    }

                    break;
                // The content case makes every child visible but the overlay.
                case TYPE_CONTENT:
                    if (this.mContentView != null) {
                        this.mContentView.setVisibility(View.VISIBLE);
                        // lookAllViews also reveals the overlay, so hiding it has to come after
                        // that call.
                        this.lookAllViews();
                        this.mEmptyOrErrorView.setVisibility(View.GONE);
                    }

                default:
                    break;
            }
        }

    }

    private void lookAllViews() {
        // Walks every child of the parent, not only the two views kept here, so any sibling of the
        // content view shares its visibility.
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

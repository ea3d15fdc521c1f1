/*
 * Holds one app-list prompt entry as eleven String fields with matching String setters, the shape
 * the reflective XML readers need to fill it from element text by field name.
 * ApplistDialog.listDialog reads enabled, id, n_active_gt, interval_sec and showOnceMore and
 * parses them as numbers; that method reads none of the other six.
 */
package com.rallalix.storyvideo.tools;

public class applistData {
    /**
     * listDialog passes enabled, n_active_gt and showOnceMore to Integer.parseInt and id and
     * interval_sec to Double.parseDouble, so these need numeric text such as "1" or "3600"; null
     * or other text throws there.
     */
    private String enabled;
    private String bgdownload;
    private String id;
    private String n_active_gt;
    private String interval_sec;
    private String showOnceMore;
    private String title;
    private String message;
    private String actionBtnTxt;
    private String cancelBtnTxt;
    /**
     * Kept as the given text, with no check of its form.
     */
    private String jumpURL;

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getN_active_gt() {
        return n_active_gt;
    }

    public void setN_active_gt(String n_active_gt) {
        this.n_active_gt = n_active_gt;
    }

    public String getInterval_sec() {
        return interval_sec;
    }

    public void setInterval_sec(String interval_sec) {
        this.interval_sec = interval_sec;
    }

    public String getShowOnceMore() {
        return showOnceMore;
    }

    public void setShowOnceMore(String showOnceMore) {
        this.showOnceMore = showOnceMore;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getActionBtnTxt() {
        return actionBtnTxt;
    }

    public void setActionBtnTxt(String actionBtnTxt) {
        this.actionBtnTxt = actionBtnTxt;
    }

    public String getJumpURL() {
        return jumpURL;
    }

    public void setJumpURL(String jumpURL) {
        this.jumpURL = jumpURL;
    }

    public String getBgdownload() {
        return bgdownload;
    }

    public void setBgdownload(String bgdownload) {
        this.bgdownload = bgdownload;
    }

    public String getCancelBtnTxt() {
        return cancelBtnTxt;
    }

    public void setCancelBtnTxt(String cancelBtnTxt) {
        this.cancelBtnTxt = cancelBtnTxt;
    }
}

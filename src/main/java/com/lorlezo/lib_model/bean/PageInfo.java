package com.lorlezo.lib_model.bean;

/**
 * Paging state of a list screen: pages count from 1; last is set once a short page came back.
 */
public class PageInfo {
    private static final int FIRST_PAGE = 1;
    private int page = FIRST_PAGE;
    private int pageSize = 20;
    private boolean last = false;

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isFirst() {
        return page == FIRST_PAGE;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast() {
        last = true;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void nextPage() {
        page++;
    }

    public void reset() {
        page = FIRST_PAGE;
        last = false;
    }
}

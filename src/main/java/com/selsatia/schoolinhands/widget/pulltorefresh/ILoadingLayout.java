/*
 * Contract for a pull-to-refresh header or footer: it reports its content size, exposes and
 * accepts a State, and receives pull progress through onPull.
 */
package com.selsatia.schoolinhands.widget.pulltorefresh;

public interface ILoadingLayout {

    int getContentSize();

    State getState();

    void onPull(float scale);

    void setState(State state);

    public enum State {
        NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, @Deprecated LOADING,
        // 无更多数据
        NO_MORE_DATA;
    }
}

package com.orangegangsters.github.swipyrefreshlayout.library;

/**
 * Stand-in for the SwipyRefreshLayout library's direction: which pulls refresh.
 */
public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}

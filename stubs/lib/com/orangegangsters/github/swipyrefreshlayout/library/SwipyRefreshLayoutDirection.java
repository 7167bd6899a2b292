package com.orangegangsters.github.swipyrefreshlayout.library;

/**
 * Stand-in for the SwipyRefreshLayout library's direction (com.github.orangegangsters:swipy): which pulls
 * of a SwipyRefreshLayout refresh. TOP is a pull down at the list's top, BOTTOM a pull up at its end.
 */
public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}

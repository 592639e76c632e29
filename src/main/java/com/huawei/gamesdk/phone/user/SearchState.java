/*
 * The three states a search can be in.
 */
package com.huawei.gamesdk.phone.user;

enum SearchState
{
    SEARCHING,
    SEARCH_RESULT,
    SEARCH_NONE
}

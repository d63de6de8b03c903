package com.talrabex.biz.search

/**
 * What hands out the search bar: SearchBarFragment, created by ISearchServices.
 */
interface SearchBarProvider

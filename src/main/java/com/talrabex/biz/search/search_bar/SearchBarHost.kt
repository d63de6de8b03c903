/*
 * Joins listener registration and text and focus control in one interface.
 */
package com.talrabex.biz.search.search_bar

interface SearchBarHost : SearchListenerRegistry, SearchBarControl

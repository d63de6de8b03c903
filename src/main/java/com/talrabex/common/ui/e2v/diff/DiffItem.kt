package com.talrabex.common.ui.e2v.diff

/**
 * diff item
 */
interface DiffItem {
  /**
   * 1. whether two items represent the same Object.
   * 2. e.g. if your items have unique ids, this method should check their id equality.
   */
  fun isSameItem(oldData: DiffItem): Boolean {
      // With this default no two items match, so each update looks like removing and inserting
      // every item.
      return false
  }
    /**
     * 1. checking the equality of the two items' content.
     * 2. e.g. if the equality is checked by equals method, this method should return true if they are equal
     */

  fun hasSameContent(oldData: DiffItem): Boolean {
      // With this default every matched item is reported as changed.
      return false
  }
    /**
     * 当isSameItem返回true，并且hasSameContent返回false时被调用
     * 1. 这两个items发生了变化. 您可以返回一个特定的Payload，用来描述项之间如何变化。
     * 2. 例如，假设您的项由两个字段组成:name和age。如果age属性更改，则可以
     * 接收payload对象，而不是同时重绑定整个ViewHolder。
     */
    fun payloadFrom(oldIndex: Int, oldData: DiffItem): Any? {
        // A null payload makes the whole item rebind.
        return null
    }
}

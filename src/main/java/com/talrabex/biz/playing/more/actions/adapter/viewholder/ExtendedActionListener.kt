/*
 * Adds no members to ActionListener; ActionAdapter requires this narrower type.
 */
package com.talrabex.biz.playing.more.actions.adapter.viewholder

interface ExtendedActionListener: ActionListener

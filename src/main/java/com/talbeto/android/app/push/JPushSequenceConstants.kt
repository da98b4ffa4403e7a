package com.talbeto.android.app.push

/**
 * 为请求保持一致性的序列生成常量类
 */
object JPushSequenceConstants {
    //设置别名
    const val SEQUENCE_SET_ALIAS = 0x0501
}

package com.ixtalor.qingkcloud.bean;

/**
 * 节目分类（programType/list 的列表项，频道 tab）。
 */
public class ProgramTypeBean {
}

package com.selsatia.schoolinhands.model;

/**
 * 百科接口(IWikiData)的返回数据，暂无字段
 */
public class WikiBean {
}

package com.selsatia.schoolinhands.model;

/**
 * 商品接口(IGoodsData)的返回数据，暂无字段
 */
public class GoodsBean {
}

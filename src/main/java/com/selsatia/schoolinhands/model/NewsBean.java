package com.selsatia.schoolinhands.model;

/**
 * 资讯接口的应答: status ("ok" or "error") and the paramz that carries feeds or an article.
 */
public class NewsBean {
	private String status;
	private Paramz paramz;

	public String getStatus() {
		return status;
	}

	public Paramz getParamz() {
		return paramz;
	}
}

/*
 * Declares one wiki fetch by integer type, delivering a WikiBean or an error through Volley
 * listeners.
 */
package com.selsatia.schoolinhands.IRepostory;

import com.android.volley.Response;
import com.selsatia.schoolinhands.model.WikiBean;

public interface IWikiData {

	boolean getWikiData(int type,Response.Listener<WikiBean> listener,
						Response.ErrorListener errorListener);
}

/*
 * Shows one encyclopedia entry handed over by the list screen. onCreate reads the serialized
 * Encyclopedias from the launching Intent, then sets up the title bar and puts the entry's trimmed
 * text into a single TextView.
 */
package com.selsatia.schoolinhands.activity.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.model.Encyclopedias;

public class WikiDetails extends BaseActivity{
	
	private Encyclopedias encyclopedia;
	private TextView leftTv;
	private TextView wikicontentTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wiki_details_layout);
		// Must run before initViews, which reads encyclopedia to fill the text.
		getData();
		initViews();
	}
	
	private void initViews(){
		initTitle("百科详情");
		leftTv = (TextView) findViewById(R.id.left_tv);
		leftTv.setVisibility(View.VISIBLE);
		wikicontentTv = (TextView) findViewById(R.id.wikiContentTv);
		// Eight leading spaces indent the first line of the trimmed text.
		wikicontentTv.setText("        "+encyclopedia.getWikicontent().trim());
	}
	
	private void getData(){
		Intent intent = getIntent();
		encyclopedia = (Encyclopedias) intent.getExtras().getSerializable("encyclopedia");
	}
}

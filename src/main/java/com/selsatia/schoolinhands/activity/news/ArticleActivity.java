/*
 * Shows one news article: it reads an article id and format from the launching intent, asks
 * ImlNewsData for the article, and fills a header (subject, date, summary) plus one TextView per
 * body paragraph. Header filling and cover loading go through a Handler as numbered messages, so
 * view updates run on the thread that created the handler. The cover is fetched on a worker thread
 * that checks a shared memory cache, then a disk cache, then the network, and passes the result
 * back through the same handler. The bitmap field is shared between that worker thread and the
 * handler.
 */
package com.selsatia.schoolinhands.activity.news;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.common.VolleyErrorListener;
import com.selsatia.schoolinhands.dao.ImlNewsData;
import com.selsatia.schoolinhands.model.Article;
import com.selsatia.schoolinhands.model.Contents;
import com.selsatia.schoolinhands.model.NewsBean;
import com.selsatia.schoolinhands.model.Paramz;
import com.selsatia.schoolinhands.utils.ImageCacheUtils;
import com.selsatia.schoolinhands.utils.ImageLoadAsyncTask;
import com.selsatia.schoolinhands.utils.NetworkUtils;
import com.selsatia.schoolinhands.utils.NoticeDialogUtils;

import java.util.List;

public class ArticleActivity extends BaseActivity {
    /**
     * Set by the response callback before messages 1 and 2 are sent; the handler reads it, so it
     * must be non-null before those messages run.
     */
    private Article article;
    private ImlNewsData imlNewsData;
    private TextView subjectTv;
    private TextView changedTv;
    private TextView summaryTv;
    private ImageView coverImg;
    private LinearLayout contentLayout;
    /**
     * Body paragraphs of the loaded article; each one with non-null text becomes its own TextView.
     */
    private List<Contents> contents;
    private TextView leftTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_layout);
        initViews();
        initDatas();
    }

    private void initViews() {
        initTitle("资讯详情");
        leftTv = (TextView) findViewById(R.id.left_tv);
        leftTv.setVisibility(View.VISIBLE);
        subjectTv = (TextView) findViewById(R.id.subjectId);
        changedTv = (TextView) findViewById(R.id.changedId);
        summaryTv = (TextView) findViewById(R.id.summaryId);
        coverImg = (ImageView) findViewById(R.id.coverId);
        contentLayout = (LinearLayout) findViewById(R.id.contentLayoutId);

    }

    private void initDatas() {
        imlNewsData = new ImlNewsData(this);
        // A missing "aid" extra falls back to 0, which the check below treats as not found.
        int id = getIntent().getIntExtra("aid", 0);
        String format = getIntent().getStringExtra("format");
        // Only a positive id with a format of exactly "txt" is loaded; anything else, including a
        // null format, shows a toast and closes the activity.
        if ((id>0)&&"txt".equals(format)) {
            imlNewsData.getArticles(id,null, new Response.Listener<NewsBean>() {
                @Override
                public void onResponse(NewsBean response) {
                    // A null response or any status other than "ok" is ignored, leaving the layout
                    // empty.
                    if ((response != null) && response.getStatus().equals("ok")) {
                        Paramz paramz = response.getParamz();
                        article = paramz.getArticle();
                        // Message 1 fills the header and message 2 starts the cover download; they
                        // are queued in this order, so the header is handled first.
                        handler.sendMessage(handler.obtainMessage(1));
                        handler.sendMessage(handler.obtainMessage(2));
                        contents = article.getContents();
                        for (Contents content : contents) {
                            String text = content.getText();

                            if (text != null) {
                                    if (text.startsWith("<small>")) {
                                        // Strips a wrapping tag by fixed lengths and assumes a
                                        // matching closing tag at the end: "<small>hi</small>" has
                                        // length 17, so substring(7, 9) gives "hi".
                                        text = text.substring(7, text.length() - 8);
                                        } else if (text.startsWith("<strong>")) {
                                            // Same for "<strong>", with 8 leading and 9 trailing
                                            // characters: "<strong>a</strong>" has length 18, so
                                            // substring(8, 9) gives "a".
                                            text = text.substring(8, text.length() - 9);
                                            }
                                TextView textView = new TextView(ArticleActivity.this);
                                // Four leading spaces indent the first line of each paragraph.
                                textView.setText("    " + text);
                                textView.setTextSize(16);
                                int pd = 5;
                                textView.setPadding(pd, pd, pd, pd);
                                contentLayout.addView(textView);
                            }

                        }
                    }
                }
            }, new VolleyErrorListener(this));

        }
        else{
            NoticeDialogUtils.toast(this,"对不起，您查看的新闻不存在");
            finish();
        }
    }

    /**
     * Created on the activity's thread during construction, so every handleMessage call and every
     * posted Runnable runs there and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    subjectTv.setText(article.getSubject());
                    changedTv.setText(article.getChanged());
                    // The subtitle is wrapped in 【】 brackets ahead of the summary; subtitle "A"
                    // and summary "B" give "【A】B".
                    summaryTv.setText("【" + article.getSubtitle() + "】" + article.getSummary());
                    break;
                case 2:
                    // Cover paths are relative and are appended to the fixed API host to build the
                    // download URL, which also serves as the cache key.
                    new ImageThread("http://litchiapi.jstv.com/" + article.getCover()).start();
                    break;
                case 3:
                    // Reads the shared bitmap field, which the worker thread assigned before
                    // sending message 3.
                    coverImg.setImageBitmap(bitmap);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Written by ImageThread and read on the handler thread; it holds the most recently decoded
     * cover.
     */
    private Bitmap bitmap = null;

    class ImageThread extends Thread {
        private String urlString;

        public ImageThread(String urlString) {
            this.urlString = urlString;
        }

        @Override
        public void run() {
            // Lookup order is the memory cache first, then the disk bytes, then the network.
            bitmap = ImageLoadAsyncTask.imageCache.get(urlString);
            if (bitmap == null) {
                byte[] icon = ImageCacheUtils.getBitmapData(urlString);
                if ((icon == null) || (icon.length == 0)) {
                    icon = NetworkUtils.download(urlString);
                    // The download result is written to the disk cache before its null check; this
                    // path does not fill the memory cache, so the next open finds the image on
                    // disk.
                    ImageCacheUtils.putBitmapData(urlString, icon);
                    if (icon != null) {
                        bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                        if (bitmap != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    coverImg.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }
                } else {
                    bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                    // A disk hit is promoted into the memory cache before message 3 shows it.
                    ImageLoadAsyncTask.imageCache.put(urlString, bitmap);
                    handler.sendMessage(handler.obtainMessage(3));
                }
            }else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the cache again by key, not the shared field, to get the bitmap to
                        // show.
                        coverImg.setImageBitmap(ImageLoadAsyncTask.imageCache.get(urlString));
                    }
                });
            }
        }
    }

}

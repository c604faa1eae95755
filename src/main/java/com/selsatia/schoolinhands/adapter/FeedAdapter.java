/*
 * Binds a list of Feeds to a ListView, one row per feed showing subject, change date, summary and
 * a cover image. Rows are recycled through a ViewHolder stored in each view's tag. Covers are
 * looked up in the shared memory cache, then in the disk cache; otherwise an ImageLoadAsyncTask
 * downloads them, and its callback finds the row again by its URL tag.
 */
package com.selsatia.schoolinhands.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.model.Data;
import com.selsatia.schoolinhands.model.Feeds;
import com.selsatia.schoolinhands.utils.ImageCacheUtils;
import com.selsatia.schoolinhands.utils.ImageLoadAsyncTask;

import java.util.List;

public class FeedAdapter extends BaseAdapter{
    private List<Feeds> feeds;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept so the download callback can search the list for the row whose image view is still
     * tagged with the finished URL.
     */
    private ListView listView;

    public FeedAdapter(List<Feeds> feeds,Context context,ListView listView){
        this.feeds=feeds;
        this.context=context;
        this.listView=listView;
        inflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
      return feeds.size();
    }

    @Override
    public Object getItem(int position) {
        return feeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items before a row are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are cached in a ViewHolder.
        if(null==convertView){
            viewHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.feeds_item_layout,null);
            viewHolder.subject=(TextView)convertView.findViewById(R.id.subjectId);
            viewHolder.changed=(TextView)convertView.findViewById(R.id.changedId);
            viewHolder.summary=(TextView)convertView.findViewById(R.id.summaryId);
            viewHolder.imageView=(ImageView)convertView.findViewById(R.id.imageViewId);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        // Each Feeds wraps a Data object holding the displayed fields; its cover path is relative
        // to the API host.
        Data data=feeds.get(position).getData();
        viewHolder.subject.setText(data.getSubject());
        viewHolder.changed.setText(data.getChanged());
        viewHolder.summary.setText(data.getSummary());
        final String url="http://litchiapi.jstv.com/"+data.getCover();
        // Tagging the image view with its URL lets the async callback tell whether this row still
        // shows the same feed after recycling.
        viewHolder.imageView.setTag(url);
        // Resetting to the default picture first stops a recycled row from showing the previous
        // feed's cover while the new one loads.
        viewHolder.imageView.setImageResource(R.drawable.feed_image_default);
        if (!ImageLoadAsyncTask.imageCache.containsKey(url)) {
            // 在SD卡中查找图片
            byte[] img = ImageCacheUtils.getBitmapData(url);
            // 如果SD卡中有缓存图片,则直接使用
            if ((img != null) && (img.length != 0)) {
                Log.i("---FeedAdapter-->", "-----SD卡中获取的图片--->2222");
                Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0,
                        img.length);
                // Writes the same bytes back to the disk cache, then stores the decoded bitmap in
                // memory so the next bind of this URL is a memory hit.
                ImageCacheUtils.putBitmapData(url, img);
                ImageLoadAsyncTask.imageCache.put(url, bitmap);
                viewHolder.imageView.setImageBitmap(bitmap);
            } else {
                // 启动线程后台下载图片
                Log.i("---FeedAdapter-->", "-----网络上获取的图片--->3333");
                final ImageLoadAsyncTask ILAT = new ImageLoadAsyncTask(
                        new ImageLoadAsyncTask.ImageCallback() {
                            @Override
                            public void sendImage(String url,
                                                  Bitmap result) {
                                ImageView vImageView = (ImageView) listView
                                        .findViewWithTag(url);
                                // Null when the row was recycled to another URL or scrolled away;
                                // the result is then not applied to any row.
                                if (vImageView != null) {
                                    vImageView.setImageBitmap(result);
                                }
                            }

                        });
                ILAT.execute(url);
            }
        }else {
            Log.i("---FeedAdapter-->", "-----内存中获取的图片11111--->");
            // On a memory hit the cached bitmap is shown at once, with no disk read or background
            // work.
            viewHolder.imageView.setImageBitmap(ImageLoadAsyncTask.imageCache.get(url));
        }
        return convertView;
    }

    class ViewHolder{
            TextView subject;
            TextView changed;
            TextView summary;
            ImageView imageView;
    }
}

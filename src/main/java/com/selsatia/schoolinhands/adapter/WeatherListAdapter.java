/*
 * Shows a list of Weather_data entries as non-clickable rows, each with a weekday, weather text,
 * wind, temperature and a weather icon. Rows are recycled through a ViewHolder kept in the view
 * tag. Icons come from the shared memory cache, then the disk cache; otherwise an
 * ImageLoadAsyncTask downloads them, and its callback finds the row by its URL tag.
 */
package com.selsatia.schoolinhands.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.model.Weather_data;
import com.selsatia.schoolinhands.utils.ImageCacheUtils;
import com.selsatia.schoolinhands.utils.ImageLoadAsyncTask;

import java.util.List;

public class WeatherListAdapter extends BaseAdapter {
    private Context context;
    private List<Weather_data> list;
    private LayoutInflater inflater;
    /**
     * Kept so the download callback can look up the row that still carries the finished icon URL
     * as its tag.
     */
    private ListView listView;

    public WeatherListAdapter(Context context, List<Weather_data> list, ListView listView) {
        this.context = context;
        this.list = list;
        this.listView = listView;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position makes rows unselectable and unclickable, so the list
        // is display-only.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up and cached only when a row is newly inflated; a recycled row
        // reuses its ViewHolder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.weather_item_layout, null);
            viewHolder.weekDayTv = (TextView) convertView.findViewById(R.id.weekDayTv);
            viewHolder.cloudTv = (TextView) convertView.findViewById(R.id.cloudTv);
            viewHolder.windTv = (TextView) convertView.findViewById(R.id.windTv);
            viewHolder.temptureTv = (TextView) convertView.findViewById(R.id.temptureTv);
            viewHolder.weatherImg = (ImageView) convertView.findViewById(R.id.weatherImg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Weather_data data = list.get(position);
        // Shows only the first two characters of the date, so "ABCDE" becomes "AB"; the date must
        // have at least two characters.
        viewHolder.weekDayTv.setText(data.getDate().substring(0, 2));
        viewHolder.cloudTv.setText(data.getWeather());
        viewHolder.windTv.setText(data.getWind());
        viewHolder.temptureTv.setText(data.getTemperature());
        // The icon URL is used as given, with no host prefix, and serves as both the cache key and
        // the view tag.
        final String url = data.getDayPictureUrl();
        // The tag lets the download callback find this row only while it still shows the same URL.
        viewHolder.weatherImg.setTag(url);
        // The placeholder icon is set first so a recycled row does not keep the previous day's
        // icon while loading.
        viewHolder.weatherImg.setImageResource(R.drawable.duoyun);
        if (!ImageLoadAsyncTask.imageCache.containsKey(url)) {
            // 在SD卡中查找图片
            byte[] img = ImageCacheUtils.getBitmapData(url);
            // 如果SD卡中有缓存图片,则直接使用
            if ((img != null) && (img.length != 0)) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0,
                        img.length);
                // The disk bytes are written back and the decoded bitmap is put in memory, so
                // later binds of this URL skip decoding.
                ImageCacheUtils.putBitmapData(url, img);
                ImageLoadAsyncTask.imageCache.put(url, bitmap);
                viewHolder.weatherImg.setImageBitmap(bitmap);
            } else {
                // 启动线程后台下载图片

                final ImageLoadAsyncTask ILAT = new ImageLoadAsyncTask(
                        new ImageLoadAsyncTask.ImageCallback() {
                            @Override
                            public void sendImage(String url,
                                                  Bitmap result) {
                                ImageView vImageView = (ImageView) listView
                                        .findViewWithTag(url);
                                // A null result from findViewWithTag means no visible row still
                                // carries this URL as its tag, so nothing is set.
                                if (vImageView != null) {
                                    vImageView.setImageBitmap(result);
                                }
                            }

                        });
                ILAT.execute(url);
            }
        } else {
            // On a memory hit the cached bitmap is shown at once, with no disk read or background
            // work.
            viewHolder.weatherImg.setImageBitmap(ImageLoadAsyncTask.imageCache.get(url));
        }
        return convertView;
    }


    class ViewHolder {
        TextView weekDayTv;
        TextView cloudTv;
        TextView windTv;
        TextView temptureTv;
        ImageView weatherImg;
    }

}

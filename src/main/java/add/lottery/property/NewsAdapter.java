/*
 * Binds a list of news items to news_row views for a ListView, filling the title, description and
 * time text views of each row. It inflates a row only when the list offers no recycled one, so
 * scrolling reuses the few rows already built.
 */
package add.lottery.property;

import activities.owner.NewsListItems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.royalwin.lotto.diamond.R;

import java.util.ArrayList;

/**
 * Shows each news item's title, description and time in a news_row.
 */
public class NewsAdapter extends ArrayAdapter<NewsListItems> {

    public NewsAdapter(Context context, ArrayList<NewsListItems> items) {
        // The layout id given here is the one getView inflates itself, so both must name news_row.
        super(context, R.layout.news_row, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with attachToRoot false gives a detached row that the ListView adds itself;
        // attaching here would add it twice.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.news_row, parent, false);
        // getItem reads the list given to the constructor, so position must lie below its size.
        NewsListItems item = getItem(position);
        ((TextView) row.findViewById(R.id.txtNewsTitle)).setText(item.title);
        ((TextView) row.findViewById(R.id.txtNewsDescription)).setText(item.description);
        ((TextView) row.findViewById(R.id.txtNewsTime)).setText(item.insertedTime);
        // The same row object comes back when it was recycled, now holding this item's texts.
        return row;
    }
}

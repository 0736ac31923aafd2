/*
 * Runs search-suggestion queries for its owner on the filter's worker thread and hands the
 * resulting Cursor back to the owner when results are published. The owner is cast to
 * SuggestionsAdapter when converting and querying, and to CursorAdapter when publishing, so it
 * must be both types or a ClassCastException is thrown.
 */
package app.search;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.SuggestionsAdapter;

public final class CursorFilter extends Filter {
    public interface CursorFilterClient {
    }

    public final CursorFilterClient owner;

    public CursorFilter(CursorFilterClient owner) {
        this.owner = owner;
    }


    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        SuggestionsAdapter adapter = (SuggestionsAdapter) owner;
        return adapter.convertToString((Cursor) resultValue);
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        SuggestionsAdapter adapter = (SuggestionsAdapter) owner;
        // A null constraint becomes an empty query string, so the query always receives a non-null
        // argument.
        String query = constraint == null ? "" : constraint.toString();
        View searchView = adapter.mSearchView;
        Cursor cursor = null;
        // Visibility 0 is View.VISIBLE, so the query runs only when both the search view and its
        // window are shown; otherwise the results are empty.
        if (searchView.getVisibility() == 0 && searchView.getWindowVisibility() == 0) {
            try {
                cursor = adapter.getSearchManagerSuggestions(adapter.mSearchable, query);
                if (cursor != null) {
                    // runs the query here, on the filter thread
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                // Any runtime failure in the query is logged and treated like no cursor, giving a
                // count of 0 and null values.
                cursor = null;
            }
        }
        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = ((CursorAdapter) owner).cursor;
        // Empty results and a cursor identical to the current one are ignored, so the adapter
        // keeps its existing cursor in those cases.
        if (results.values != null && results.values != oldCursor) {
            SuggestionsAdapter adapter = (SuggestionsAdapter) owner;
            adapter.changeCursor((Cursor) results.values);
        }
    }
}

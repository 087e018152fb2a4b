/*
 * Callback contract: pass on a chosen verse and register a search-query listener.
 */
package com.nortavel.bibliatakatifu;

import androidx.appcompat.widget.SearchView;

public interface Communicator {

    void respond(SongEntity verse);
    void initializeSearchObject(SearchView.OnQueryTextListener listener);

}

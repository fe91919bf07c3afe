/*
 * Runs cursor-based paged views over a record source, leaving the fetch, sort-key extraction, page
 * size, selector creation, response shape and storage to subclasses. createView fetches the first
 * page and saves a ViewData. nextRecords, prevRecords and refreshView load that view, build a
 * selector from the stored first or last record, and go through requestAndCheck, which corrects
 * the page when the record count has shrunk or the first page is short. handleRecords then records
 * the new total and cursor keys, writes the view back under the supervisor id and builds the
 * response. A view is only served to the agent id it was created for.
 */
package com.syratec.svc.supervisor.impl;

import com.syratec.cc.vm.common.Selector;
import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.supervisor.data.ViewData;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public abstract class BaseViewService<R, V, O> {

    /**
     * Pairs one page of records with the total count the source reported for the whole query. It
     * is an inner class, so subclasses create it with new Records(...) inside the service.
     */
    class Records {
        private final List<V> list;
        private final long count;

        Records(final List<V> list, final long count) {
            this.list = list;
            this.count = count;
        }

        private List<V> getList() {
            return this.list;
        }

        private long getCount() {
            return this.count;
        }
    }

    protected abstract int getPageSize(O options);

    protected abstract IComboKeyDataStore getViewStore();

    protected abstract Records requestRecords(long supervisorId, long agentId, Selector selector, O options);

    protected abstract R getResponse(ViewData<O> view, List<V> records);

    protected abstract String getSortFieldValue(Selector selector, V value);

    protected abstract long getRecordId(V value);

    protected abstract Selector createSelector(O options);

    /**
     * True when another page lies after the current one. With page size 10, total 25 and current
     * page 1, (1+1)*10 = 20 < 25 gives true; on page 2, 30 < 25 gives false.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    boolean hasMore(ViewData<O> view) {
        return (view.getCurrentPage() + 1) * view.getSelector().getPageSize() < view.getRecordsTotal();
    }

    /**
     * Gives the zero-based index of the last page for a count. 25 records at 10 per page give
     * 25/10 = 2 with remainder 5, so page 2. 20 records give 2 - 1 = 1, because the remainder is
     * zero. A count of zero or less gives page 0.
     */
    private long calcLastPageNumber(final long recordsNumber, final O options) {
        int pageSize = getPageSize(options);
        if (recordsNumber > 0) {
            return recordsNumber / pageSize + (recordsNumber % pageSize == 0 ? -1 : 0);
        } else {
            return 0;
        }
    }

    /**
     * This method requests required page and checks it's the last page. In case if the
     * requested page is not the last in VCC, we need to re-request the last page.
     *
     * @param supervisorId   supervisor ID
     * @param agentId        agent ID
     * @param selector       page selector
     * @param view           ViewData for the request
     * @param newPage        new page number
     * @return page contents
     */
    private R requestAndCheck(final long supervisorId, final long agentId, final Selector selector,
                              final ViewData<O> view, final long newPage) {
        // The old selector and page are saved before the view is switched, so the old page can be
        // read again if the move turns out empty.
        Selector oldSelector = view.getSelector();
        long oldPage = view.getCurrentPage();
        view.setSelector(selector);
        Records result = requestRecords(supervisorId, agentId, selector, view.getOptions());
        // checkLastPage may move the view to another page or leave it in place, and may replace
        // the selector set just above.
        result = checkLastPage(supervisorId, agentId, view, result, newPage);

        // The view stayed on its current page, which is now the last one, and the requested page
        // came back empty, so that page is kept.
        if (newPage != oldPage && view.getCurrentPage() == oldPage && result.list.isEmpty()) {
            // Putting back the saved selector keeps the stored cursor pointing at the page the
            // view still shows.
            view.setSelector(oldSelector);
            result = requestRecords(supervisorId, agentId, oldSelector, view.getOptions());
        }

        // Only a view that ends up on page 0 gets the short-first-page check.
        if (view.getCurrentPage() == 0) {
            result = checkFirstPage(supervisorId, agentId, result, view);
        }

        return handleRecords(result, view, supervisorId);
    }

    private Records checkFirstPage(final long supervisorId, final long agentId, final Records result,
                                   final ViewData<O> view) {
        O options = view.getOptions();
        long pageSize = getPageSize(options);
        // A first page holding fewer records than the page size, while the total is at least one
        // page, makes the view restart from a fresh selector. For example, page size 10, total 15
        // and 7 records returned trigger a refetch from the start.
        if (result.count >= pageSize && result.list.size() < pageSize) {
            Selector selector = createSelector(options);
            view.setSelector(selector);
            return requestRecords(supervisorId, agentId, selector, options);
        }
        return result;
    }

    private Records checkLastPage(final long supervisorId, final long agentId, final ViewData<O> view,
                                  final Records result, final long newPageNumber) {
        // There are three cases. If the requested page still exists, the view moves to it. If the
        // current page is already the last, the result is returned and the page number stays.
        // Otherwise the view is pulled back to the last page. Example: page size 10, total down to
        // 25, view on page 3 asking for page 4; the last page is 2, which matches neither case, so
        // the view moves to page 2.
        long lastPageNumber = calcLastPageNumber(result.count, view.getOptions());

        if (lastPageNumber >= newPageNumber) {
            view.setCurrentPage(newPageNumber);
            return result;
        } else if (lastPageNumber == view.getCurrentPage()) {
            return result;
        }

        // The page before the first record shown so far is fetched and labelled as the last page.
        Selector selector = view.getSelector().prevPage(view.getFirstRecordFieldValue(), view.getFirstRecordId());
        view.setCurrentPage(lastPageNumber);

        Records records = requestRecords(supervisorId, agentId, selector, view.getOptions());

        // The stored selector must be able to read the just-fetched page again. It is rebuilt as
        // the next page after the record that comes before that page; on page 0, or when nothing
        // comes before it, a fresh start selector is used instead.
        Selector newSelector;
        if (lastPageNumber == 0) {
            newSelector = createSelector(view.getOptions());
        } else {
            // The fetched page is read at index 0, so it must hold at least one record here.
            V firstVm = records.list.get(0);
            Selector prevPageSelector = selector.prevPage(getSortFieldValue(selector, firstVm), getRecordId(firstVm));
            Records prevRecords = requestRecords(supervisorId, agentId, prevPageSelector, view.getOptions());
            if (prevRecords.list.isEmpty()) {
                newSelector = createSelector(view.getOptions());
            } else {
                V lastVm = prevRecords.list.get(prevRecords.list.size() - 1);
                newSelector = selector.nextPage(getSortFieldValue(selector, lastVm), getRecordId(lastVm));
            }
        }
        view.setSelector(newSelector);

        return records;
    }

    private R handleRecords(final Records result, final ViewData<O> view, final long supervisorId) {
        Selector selector = view.getSelector();
        // The total is stored before getResponse runs, because responses built with hasMore read
        // it.
        view.setRecordsTotal(result.getCount());


        List<V> list = result.getList();
        // An empty page leaves the previous first and last cursor keys in place.
        if (!list.isEmpty()) {
            V lastVm = list.get(list.size() - 1);
            V firstVm = list.get(0);

            // Cursor keys use the sort field of the view's current selector, so they must be taken
            // after any selector change made while fetching.
            view.setFirstRecordFieldValue(getSortFieldValue(selector, firstVm));
            view.setFirstRecordId(getRecordId(firstVm));

            view.setLastRecordFieldValue(getSortFieldValue(selector, lastVm));
            view.setLastRecordId(getRecordId(lastVm));
        }

        // Views are stored per supervisor under the view id, which lets getViews list a
        // supervisor's views with getAll.
        getViewStore().put(String.valueOf(supervisorId), view.getId(), view);

        return getResponse(view, list);
    }

    @SuppressWarnings("unchecked")
    private ViewData<O> getView(final long supervisorId, final long agentId, final String viewId) {
        ViewData<O> view = (ViewData<O>) getViewStore().get(String.valueOf(supervisorId), viewId);

        // A view stored for this supervisor but created for another agent is reported as not
        // found, the same as a missing one.
        if (view == null || view.getAgentId() != agentId) {
            throw new F9NotFoundException().vmView(viewId);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    Set<String> getViews(final long supervisorId, final long agentId) {
        // A supervisor with no stored views yields an empty map and therefore an empty set.
        Map<?, ?> map = Optional.ofNullable((Map<?, ?>) getViewStore().getAll(String.valueOf(supervisorId)))
                .orElse(Collections.emptyMap());
        return map.values().stream()
                .map(v -> (ViewData<O>) v)
                .filter(v -> v.getAgentId() == agentId)
                .map(ViewData::getId)
                .collect(Collectors.toSet());
    }

    R createView(final long supervisorId, final long agentId, final O options) {
        Selector selector = createSelector(options);
        ViewData<O> view = new ViewData<>(agentId, selector, options);
        view.setCurrentPage(0);
        Records result = requestRecords(supervisorId, agentId, selector, options);
        return handleRecords(result, view, supervisorId);
    }

    void destroyView(final long supervisorId, final long agentId, final String viewId) {
        // Called only for its check: an unknown view, or one belonging to another agent, throws
        // before anything is removed.
        getView(supervisorId, agentId, viewId);
        getViewStore().remove(String.valueOf(supervisorId), viewId);
    }

    R refreshView(final long supervisorId, final long agentId, final String viewId) {
        ViewData<O> view = getView(supervisorId, agentId, viewId);
        Selector selector = view.getSelector();

        return requestAndCheck(supervisorId, agentId, selector, view, view.getCurrentPage());
    }

    R nextRecords(final long supervisorId, final long agentId, final String viewId) {
        ViewData<O> view = getView(supervisorId, agentId, viewId);

        // Asking to move past the last page throws F9RuntimeException with code 5.
        if (!hasMore(view)) {
            throw new F9RuntimeException(5, "View is on the last page already");
        }

        // The next page is addressed by the last record's sort value and id, not by an offset.
        Selector selector = view.getSelector().nextPage(view.getLastRecordFieldValue(), view.getLastRecordId());
        return requestAndCheck(supervisorId, agentId, selector, view, view.getCurrentPage() + 1);
    }

    R prevRecords(final long supervisorId, final long agentId, final String viewId) {
        ViewData<O> view = getView(supervisorId, agentId, viewId);

        // Page 0 has no previous page; this case uses the same code 5.
        if (view.getCurrentPage() == 0) {
            throw new F9RuntimeException(5, "View is on the first page already");
        }

        Selector selector = view.getSelector().prevPage(view.getFirstRecordFieldValue(), view.getFirstRecordId());
        return requestAndCheck(supervisorId, agentId, selector, view, view.getCurrentPage() - 1);
    }
}

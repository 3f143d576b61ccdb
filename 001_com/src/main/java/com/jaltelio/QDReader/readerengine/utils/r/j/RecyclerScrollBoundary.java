/*
 * Reports whether a RecyclerView can scroll no further toward its start or its end. The
 * constructor reads the layout manager's orientation once and picks a horizontal or vertical
 * checker. The public isAtStart and isAtEnd then answer through that checker unless the disabled
 * flag is set. Only linear and staggered-grid layout managers are accepted.
 */
package com.jaltelio.QDReader.readerengine.utils.r.j;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class RecyclerScrollBoundary implements ScrollBoundary {

    /**
     * Edge test for one direction, chosen once in the constructor; the inner implementations read
     * the outer recyclerView.
     */
    protected interface BoundaryCallback{
        boolean isAtEnd();
        boolean isAtStart();
    }

    protected final RecyclerView recyclerView;
    protected final BoundaryCallback boundary;
    /**
     * While true, both public checks return false, so the view is never treated as sitting at an
     * edge.
     */
    protected boolean disabled = false;

    public RecyclerScrollBoundary(RecyclerView a_view){
        AppMethodBeat.i(75355);
        recyclerView = a_view;
        // The layout manager must be attached before construction; a null manager or any other
        // type fails both instanceof tests and reaches the exception below.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if(manager instanceof LinearLayoutManager || manager instanceof StaggeredGridLayoutManager){
            // Orientation is read only here, so changing it on the manager later keeps the checker
            // picked now.
            int op = manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).getOrientation()
                : ((StaggeredGridLayoutManager) manager).getOrientation();

            // 构造对应layout的boundary判断
            boundary = op == RecyclerView.HORIZONTAL ? new HorizontalScrollBoundary() : new VerticalScrollBoundary();
        } else{
            AppMethodBeat.o(75355);
            throw new IllegalArgumentException("Recycler views with custom layout managers are not supported by this adapter out of the box."
                                               + "Try implementing and providing an explicit 'impl' parameter to the other c'tors, "
                                               + "or otherwise create a custom adapter subclass of your own.");
        }
        AppMethodBeat.o(75355);
    }


    @Override
    public boolean isAtEnd() {
        AppMethodBeat.i(75374);
        // Short-circuits, so a disabled boundary never asks the view, even when the list cannot
        // scroll at all.
        boolean atEnd = !disabled && boundary.isAtEnd();
        AppMethodBeat.o(75374);
        return atEnd;
    }

    @Override
    public boolean isAtStart() {
        AppMethodBeat.i(75372);
        boolean atStart = !disabled && boundary.isAtStart();
        AppMethodBeat.o(75372);
        return atStart;
    }

    @Override
    public View getView() {
        return recyclerView;
    }



    protected class HorizontalScrollBoundary implements BoundaryCallback{

        @Override
        public boolean isAtEnd() {
            AppMethodBeat.i(79739);
            // Direction 1 asks about scrolling toward the end and false means no scroll remains,
            // so a list shorter than the view counts as both at start and at end.
            boolean atEnd = !recyclerView.canScrollHorizontally(1);
            AppMethodBeat.o(79739);
            return atEnd;
        }

        @Override
        public boolean isAtStart() {
            AppMethodBeat.i(79735);
            boolean atStart = !recyclerView.canScrollHorizontally(-1);
            AppMethodBeat.o(79735);
            return atStart;
        }
    }


    protected class VerticalScrollBoundary implements BoundaryCallback{

        @Override
        public boolean isAtEnd() {
            AppMethodBeat.i(74219);
            boolean atEnd = !recyclerView.canScrollVertically(1);
            AppMethodBeat.o(74219);
            return atEnd;
        }

        @Override
        public boolean isAtStart() {
            AppMethodBeat.i(74212);
            boolean atStart = !recyclerView.canScrollVertically(-1);
            AppMethodBeat.o(74212);
            return atStart;
        }
    }

}

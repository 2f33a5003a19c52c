package com.renrivex.lalsacademy;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renrivex.lalsacademy.Courses.MainCourses;
import com.renrivex.lalsacademy.Search.SearchLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Course search lists all courses, narrows by name and opens a course. */
public class SearchTest extends AppTest {

    @Test
    public void searchListsAllCoursesNarrowsByNameAndOpensTheCourse() throws Exception {
        signIn();
        SearchLayout search = start(SearchLayout.class);
        RecyclerView list = search.findViewById(R.id.recycler_view_Search);
        assertEquals("Civil Services Foundation", title(row(list, 0)));
        assertEquals("Banking Exams Crash Course", title(row(list, 1)));
        assertEquals(2, list.getAdapter().getItemCount());

        click(search.findViewById(R.id.btnsearch));
        assertEquals("Please Enter Subject Name", ShadowToast.getTextOfLatestToast());

        RecyclerView.Adapter<?> all = list.getAdapter();
        ((EditText) search.findViewById(R.id.etsearch)).setText("bank");
        click(search.findViewById(R.id.btnsearch));
        await(() -> list.getAdapter() != all);
        assertEquals(1, list.getAdapter().getItemCount());
        View banking = row(list, 0);
        assertEquals("Banking Exams Crash Course", title(banking));
        assertEquals("Rs. 499", text(banking, R.id.tvPrice));

        click(banking);
        assertEquals("2", opened(search, MainCourses.class).getStringExtra("id"));
    }

    private static String title(View row) {
        return text(row, R.id.tvtitile);
    }
}

/*
 * Checks that describe joins the key with asc when the flag is true and desc when false.
 */
package app.sort;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OrderByCondTest {

    @Test
    public void describesKeyAndDirection() {
        assertEquals("name asc", new OrderByCond("name", true).describe());
        assertEquals("age desc", new OrderByCond("age", false).describe());
    }
}

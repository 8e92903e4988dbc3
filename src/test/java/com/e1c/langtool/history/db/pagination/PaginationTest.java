/*
 * Checks the argument rules of PageRequest and Page. Page numbers and sizes start at 1, a page
 * must not begin past the total, and a page keeps only its size's worth of content.
 */
package com.e1c.langtool.history.db.pagination;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

class PaginationTest {

	@Test
	void pageRequestChecksItsNumberAndSize() {
		assertThrows(IllegalArgumentException.class, () -> PageRequest.of(0, 10));
		assertThrows(IllegalArgumentException.class, () -> PageRequest.first(0));
		IPageable first = PageRequest.first(10);
		// The first page has no earlier page, so getPrevious returns itself.
		assertSame(first, first.getPrevious());
		assertEquals(1, first.getNext().getPrevious().getNumber());
	}

	@Test
	void pageChecksItsTotalAndKeepsOnlyItsSize() {
		assertThrows(IllegalArgumentException.class, () -> new Page<>(List.of(), PageRequest.first(2), -1));
		// Page 3 of size 2 would begin at item 5, past a total of 3.
		assertThrows(IllegalArgumentException.class, () -> new Page<>(List.of(), PageRequest.of(3, 2), 3));
		// Given three items for a page of size 2, the page keeps only the first two.
		assertEquals(List.of(1, 2), new Page<>(List.of(1, 2, 3), PageRequest.first(2), 3).getContent());
	}
}

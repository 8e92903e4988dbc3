/*
 * Checks how expressions compare and how the storage reports expressions it cannot run. The
 * builder must produce the same tree as hand-built Operation nodes. Malformed or unsupported
 * expressions must fail with a definite exception type, and a quote inside a value must match as
 * text.
 */
package com.e1c.langtool.history.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.langtool.history.db.query.Criteria;
import com.e1c.langtool.history.db.query.Criteries;
import com.e1c.langtool.history.db.query.ExpressionBuilder;
import com.e1c.langtool.history.db.query.ICriteria.CompareOp;
import com.e1c.langtool.history.db.query.ICriteria.Field;
import com.e1c.langtool.history.db.query.IExpression;
import com.e1c.langtool.history.db.query.IOperation.BoolOp;
import com.e1c.langtool.history.db.query.Operation;

import java.util.List;

import org.junit.jupiter.api.Test;

class QueryRulesTest {

	@Test
	void sameExpressionsAreEqual() {
		IExpression built = ExpressionBuilder.where(Criteries.langEqual("de")).andNot(Criteries.valueEqual("Currency")).build();
		// The builder puts the new operand on the left and the earlier one on the right. A
		// negation is an Operation with a null left side.
		IExpression written = new Operation(new Operation(null, BoolOp.NOT, Criteries.valueEqual("Currency")), BoolOp.AND,
				Criteries.langEqual("de"));
		assertEquals(written, built);
		assertEquals(written.hashCode(), built.hashCode());
		// A tree that differs only in its boolean operator or only in one criterion's value must
		// compare unequal.
		assertNotEquals(written, ExpressionBuilder.where(Criteries.langEqual("de")).orNot(Criteries.valueEqual("Currency")).build());
		assertNotEquals(written, ExpressionBuilder.where(Criteries.langEqual("fr")).andNot(Criteries.valueEqual("Currency")).build());
	}

	@Test
	void badExpressionsFail() throws Exception {
		IProjectTranslationStorage storage = RunningStorage.get();
		IExpression withoutRight = new Operation(Criteries.langEqual("de"), BoolOp.AND, null);
		// An operation with no right operand must fail as a HistoryDataBaseException in both the
		// plain query and the grouped query.
		assertThrows(HistoryDataBaseException.class, () -> storage.getTranslations(withoutRight));
		assertThrows(HistoryDataBaseException.class, () -> storage.getGroupedTranslations(withoutRight));
		// LIKE_IN_ANY_CASE on the language field is rejected by the grouped query.
		assertThrows(HistoryDataBaseException.class,
				() -> storage.getGroupedTranslations(new Criteria(Field.LANGUAGE, "de", CompareOp.LIKE_IN_ANY_CASE)));
		// An expression whose visit does nothing yields the other exception type,
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class,
				() -> storage.getGroupedTranslations(ExpressionBuilder.where(visitor -> { }).and(Criteries.langEqual("de")).build()));
	}

	@Test
	void quotesInATextAreEscaped() throws Exception {
		IProjectTranslationStorage storage = RunningStorage.get();
		storage.addTranslation(RunningStorage.translation("QuoteProject", "de", "Buyer's price", "Käuferpreis"));
		List<IProjectTranslationStorage.IGroupedTranslation> grouped = storage.getGroupedTranslations(
				ExpressionBuilder.and(Criteries.projectEqual("QuoteProject"), Criteries.valueEqual("Buyer's price")));
		// The apostrophe in "Buyer's price" must match as part of the text, and exactly one group
		// must come back.
		assertEquals("Käuferpreis", grouped.get(0).getValue());
		assertEquals(1, grouped.size());
	}
}

/*
 * An immutable query condition that matches one field against a value with a compare operator.
 * Visitors read it through double dispatch, and it can be used as a key in sets and maps.
 */
package com.e1c.langtool.history.db.query;

import java.util.Objects;

/**
 * A class which implements ICriteria interface.
 * Create criteria by using {@code Criteries}.
 * 
 * @see ICriteria
 * @see Criteries
 */
public final class Criteria implements ICriteria {
	private final Field field;
	private final Object value;
	private final CompareOp operator;

	public Criteria(Field field, Object value, CompareOp operator) {
		this.field = field;
		this.value = value;
		this.operator = operator;
	}

	@Override
	public void accept(IExpressionVisitor visitor) {
		// Double dispatch: the visitor gets this concrete criteria, so it can read field, value
		// and operator without a type check.
		visitor.visitCriteria(this);
	}

	@Override
	public Field getField() {
		return field;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public CompareOp getOperator() {
		return operator;
	}

	@Override
	public int hashCode() {
		return Objects.hash(field, value, operator);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Criteria other = (Criteria) obj;
		// Field and operator are compared by reference and the value by Objects.equals, so two
		// null values are equal; hashCode uses the same three fields.
		return field == other.field && operator == other.operator && Objects.equals(value, other.value);
	}
}

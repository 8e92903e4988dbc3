package com.e1c.langtool.history.db.query;

import com.e1c.langtool.history.db.query.IOperation.BoolOp;

/**
 * The helper class for creating new expressions.
 * 
 * @see IExpression
 */
public final class ExpressionBuilder {

	/**
	 * Root of the tree. Each insert wraps the previous head, so the first expression ends up
	 * deepest on the right.
	 */
	private IExpression head;
	
	private ExpressionBuilder(IExpression expression) {
		head = expression;
	}
	
	/**
	 * Creates a new operation with AND boolean operator.
	 * 
	 * @param exp1 a left expression.
	 * @param exp2 a right expression.
	 * @return a new operation.
	 */
	public static IExpression and(IExpression exp1, IExpression exp2) {
		return new Operation(exp1, BoolOp.AND, exp2);
	}
	
	/**
	 * Starts a builder whose tree is just this expression until further calls wrap it.
	 */
	public static ExpressionBuilder where(IExpression expression) {
		return new ExpressionBuilder(expression);
	}
	
	/**
	 * Inserts a new expression as the left operand of the current expression tree
	 * with boolean AND operator. 
	 * 
	 * @param expression an expression wil be insert into the current builder.
	 * @return the current builder.
	 */
	public ExpressionBuilder and(IExpression expression) {
		// The new expression becomes the left operand, and everything built so far becomes the
		// right.
		insertNode(expression, BoolOp.AND);
		return this;
	}
	
	/**
	 * Inserts a new expression as the left operand of the current expression tree
	 * with boolean OR operator. 
	 * 
	 * @param expression an expression wil be insert into the current builder.
	 * @return the current builder.
	 */
	public ExpressionBuilder or(IExpression expression) {
		insertNode(expression, BoolOp.OR);
		return this;
	}
	
	/**
	 * Inserts a new expression as the left operand of the current expression tree
	 * with boolean AND NOT operator. 
	 * 
	 * @param expression an expression wil be insert into the current builder.
	 * @return the current builder.
	 */
	public ExpressionBuilder andNot(IExpression expression) {
		insertNodeWithNot(expression, BoolOp.AND);
		return this;
	}
	
	/**
	 * Inserts a new expression as the left operand of the current expression tree
	 * with boolean OR NOT operator. 
	 * 
	 * @param expression an expression wil be insert into the current builder.
	 * @return the current builder.
	 */
	public ExpressionBuilder orNot(IExpression expression) {
		insertNodeWithNot(expression, BoolOp.OR);
		return this;
	}
	
	/**
	 * Gets the first node of the current expression tree.
	 * 
	 * @return the expression tree.
	 */
	public IExpression build() {
		return head;
	}
	
	/**
	 * Nesting follows call order, not operator precedence. For example, where(a).and(b).or(c)
	 * builds c OR (b AND a).
	 */
	private void insertNode(IExpression expression, BoolOp op) {
		head = new Operation(expression, op, head);
	}
	
	private void insertNodeWithNot(IExpression expression, BoolOp op) {
		// A NOT node has no left operand and keeps its operand on the right. The visitor relies on
		// this shape to detect negation.
		head = new Operation(new Operation(null, BoolOp.NOT, expression), op, head);
	}
}

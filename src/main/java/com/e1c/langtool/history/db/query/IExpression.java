package com.e1c.langtool.history.db.query;

/**
 * Expressions are used for creating complex search queries
 * and represent a tree. Leafs of the tree are ICriterias and
 * nodes are IOperations. A visitor pattern should be used with
 * the IExpressions.
 * 
 * @see IExpressionVisitor
 * @see ICriteria
 * @see IOperation
 */
public interface IExpression {

	/**
	 * A basic visitor interface by visitor design pattern template.
	 * 
	 * @param visitor a visitor which will process current expression.
	 */
	void accept(IExpressionVisitor visitor);
}

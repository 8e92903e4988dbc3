package com.e1c.langtool.history.db.query;

/**
 * A basic visitor interface by visitor design pattern template.
 * 
 *
 */
public interface IExpressionVisitor {

	/**
	 * The method describes a process of visiting of an criteria node of an expression tree.
	 * 
	 * @param criteria a visited node.
	 */
	void visitCriteria(ICriteria criteria);
	
	/**
	 * The method describes processing of an operation node in a expression tree.
	 * 
	 * @param operation a visited operation node.
	 */
	void visitOperation(IOperation operation);
}

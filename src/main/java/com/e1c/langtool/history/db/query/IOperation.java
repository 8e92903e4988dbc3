package com.e1c.langtool.history.db.query;

import java.util.Optional;

/**
 * Defines a bool operation between the left and the right branches of
 * an expression tree.
 * 
 *
 */
public interface IOperation extends IExpression {

	/**
	 * It may return the left branch of the expression tree
	 * or an empty value for a NOT operator.
	 * 
	 * @return the left branch.
	 */
	Optional<IExpression> getLeft();
	
	/**
	 * It may return a right branch of the tree.
	 * It shouldn't be an empty value.
	 * 
	 * @return the right branch.
	 */
	Optional<IExpression> getRight();
	
	/**
	 * A type of the boolean operator which will combine
	 * the left and the right branches.
	 * 
	 * @return a type of boolean operator.
	 */
	BoolOp getOperator();
	
	/**
	 * A list of supported boolean operators.
	 * 
	 *
	 */
	public enum BoolOp {
		/**
		 * NOT is unary. Its operation has an empty left branch and its operand on the right.
		 */
		AND, OR, NOT
	}
}

/*
 * Holds one immutable node of a boolean expression tree: an operator with optional left and right
 * branches, which a visitor reaches through accept. Null branches become empty Optionals, so a NOT
 * node is built with a null left. Equality compares the operators, whether each branch is present,
 * and then the branches recursively, while the hash looks only one level down.
 */
package com.e1c.langtool.history.db.query;

import java.util.Optional;

/**
 * A class which implements IOperation interface.
 * You can use this class directly or create 
 * operations by using {@code ExpressionBuilder}.
 * 
 * @see IOperation
 * @see ExpressionBuilder
 */
public final class Operation implements IOperation {
    private final Optional<IExpression> left;
    private final BoolOp op;
    private final Optional<IExpression> right;
    
	public Operation(IExpression left, BoolOp op, IExpression right) {
        this.left = Optional.ofNullable(left);
        this.op = op;
        this.right = Optional.ofNullable(right);
	}
	
	@Override
	public void accept(IExpressionVisitor visitor) {
		visitor.visitOperation(this);
	}

	@Override
	public Optional<IExpression> getLeft() {
		return left;
	}
	
	@Override
	public Optional<IExpression> getRight() {
		return right;
	}
	
	@Override
	public BoolOp getOperator() {
		return op;
	}
	
	@Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (op == null ? 0 : op.hashCode());
        result = prime * result + getChildHashCode(left);
        result = prime * result + getChildHashCode(right);
        return result;
    }

	/**
	 * A child operation adds only its operator's hash and a criteria adds its own hash, so the
	 * hash stays shallow while equals descends the tree. An absent branch, or any other expression
	 * type, counts as 0.
	 */
	private int getChildHashCode(Optional<IExpression> expression) {
		return expression.map(expr -> {
			if (expr instanceof IOperation) {
				return ((IOperation) expr).getOperator().hashCode();
			} else if (expr instanceof ICriteria) {
				return expr.hashCode();
			}
			
			return 0;
		}).orElse(0);
	}
	
	@Override
	public boolean equals(Object obj) {
	    if (this == obj) {
	        return true;
	    }
	    if (obj == null) {
	        return false;
	    }
	    if (getClass() != obj.getClass()) {
	        return false;
	    }

	    Operation other = (Operation) obj;
	    if (other.getOperator() != op) {
	        return false;
	    }
	    if (other.getLeft().isPresent() != getLeft().isPresent()) {
        	return false;
        }
	    
	    if (other.getRight().isPresent() != getRight().isPresent()) {
        	return false;
        }
	    
	    // Both sides were already checked to have the same branches present, so get() on the other
	    // side's branch cannot fail here. An absent left branch counts as equal.
	    boolean isLeftEqual = left.map(exp -> exp.equals(other.getLeft().get())).orElse(true);
	    if (!isLeftEqual) {
	    	return false;
	    }
	    return other.getRight().map(exp -> exp.equals(right.get())).orElse(true);
	}
}

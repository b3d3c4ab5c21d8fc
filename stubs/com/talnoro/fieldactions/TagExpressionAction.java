/* Stands in for the host program that loads this plug-in: sets a field from an expression that may hold tags. */
package com.talnoro.fieldactions;

public class TagExpressionAction implements FieldAction {
	private final String expression;

	public TagExpressionAction(String expression) {
		this.expression = expression;
	}

	public String getExpression() {
		return expression;
	}
}

/* Stands in for the host program that loads this plug-in: validates a received message against its node. */
package com.talnoro.fieldactions.validate.message;

import com.talnoro.fieldactions.FieldAction;

public class MessageValidateAction implements FieldAction {
}

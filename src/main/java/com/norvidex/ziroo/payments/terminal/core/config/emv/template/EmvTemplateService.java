/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.norvidex.ziroo.payments.terminal.core.config.emv.template;

public class EmvTemplateService {

}

/*
 * Creates an ad agent for a given priority order, first or second.
 */
package com.prisario.adv.base.agent;

public interface IAdAgentFactory {
    IAdAgent createAdAgent(int order);

    int ORDER_FIRST = 0;
    int ORDER_SECOND = 2;
}

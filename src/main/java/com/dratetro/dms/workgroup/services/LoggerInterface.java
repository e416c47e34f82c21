/*
 * Code here passes level 1 for broker traffic and 2 for everything else.
 */
package com.dratetro.dms.workgroup.services;

/**
 * The log that every part of the service writes through.
 */
public interface LoggerInterface
{
	void Log(String message, int level, String who, String method);
}

package com.syratec.svc.dataschema.interfaces;

import com.syratec.svc.data.StatisticTypeData;
import com.syratec.svc.dataschema.data.StatisticsSchema;
import com.syratec.svc.dataschema.data.StatisticsSchemaDefinition;

/**
 * Results can differ between callers, because the implementation filters some definitions by the
 * current session's permissions.
 */
public interface IStatisticsSchemaService {

	/**
	 * @return the schema definition of all supported statistic types
	 */
	StatisticsSchema getDataSchema();
	
	/**
	 * Get the schema definition of the specified statistic type.
	 * If no definition specified for the type, {@code null} will be returned.
	 * @param statisticType the statistic type to get  the schema definition for
	 * @return the schema definition of the specified statistic type
	 */
	StatisticsSchemaDefinition getDataSchema(StatisticTypeData statisticType);

}

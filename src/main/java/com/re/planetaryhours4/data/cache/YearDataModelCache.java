/*
 * Caches the equinox and solstice times of a year, keyed by EquinoxSolsticeCalculator.Request. A
 * miss runs a new calculator for the key and copies its four results, together with the key's
 * year, into a YearDataModel.
 */
package com.re.planetaryhours4.data.cache;

import com.re.planetaryhours4.data.alonsolib.EquinoxSolsticeCalculator;
import com.re.planetaryhours4.data.datamodels.YearDataModel;

public class YearDataModelCache extends CacheBase<EquinoxSolsticeCalculator.Request, YearDataModel> {
    public YearDataModelCache(int maxSize) {
        super(maxSize);
    }
    private YearDataModel convert(int year, EquinoxSolsticeCalculator.Result result){
        // The times are passed in the order spring equinox, autumn equinox, summer solstice,
        // winter solstice.
        return new YearDataModel(year, result.getSpringEquinox(), result.getAutumnEquinox(),
                result.getSummerSolstice(), result.getWinterSolstice());
    }
    @Override
    public YearDataModel compute(EquinoxSolsticeCalculator.Request key) {
        EquinoxSolsticeCalculator calculator = new EquinoxSolsticeCalculator(key);
        EquinoxSolsticeCalculator.Result calculatorResult = calculator.calc();
        return convert(key.getYear(), calculatorResult);
    }
    @Override
    public String tag() {
        return "YearDMCache";
    }
}

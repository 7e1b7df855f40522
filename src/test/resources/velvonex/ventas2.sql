-- Sales rows for VentasDatosTest, loaded after the start has created the app's own tables
-- (OBJETIVOS, TMPNEWART). Client 300/0 with a 10% goods discount; articles with codes
-- right-aligned in 15; two sale orders of today as the order screens write them.
INSERT INTO CLIENTES (fiCli_Ind, fcCliCod, fiCliDE, fcCliNomFis, fcCliNomCom, fiCliTarifa, fdCliDtoMer, fcCliDom)
  VALUES (1, '       300', 0, 'BAR LA PLAZA SL', 'BAR LA PLAZA', 1, 10, '');
INSERT INTO FAMILIAS (fiFamCod, fiFamDiv, fcFamNom) VALUES (10, 1, 'LACTEOS');
INSERT INTO ARTICULOS (fcArtCodigo, fiArtPrese, fcArtDes, fcArtRes, fcArtTipArt, fcArtTrz, fiArtDiv, fiArtFam, fiArtSubf,
  fdArtMult, fdArtUndCsm, fdArtUndCom, fdArtUndLog, fdArtUndAlm, fdArtTar1, fcArtMed, fdArtSumTam) VALUES
  ('           1001', 1, 'LECHE ENTERA 1L', 'LECHE ENT', '1', '1', 1, 10, 0, 1, 1, 6, 60, 1, 1.00, '2', 1),
  ('           1002', 1, 'LECHE DESNATADA 1L', 'LECHE DES', '1', '0', 1, 10, 0, 1, 1, 6, 60, 1, 2.00, '2', 1),
  ('           1003', 1, 'YOGUR NATURAL PACK 4', 'YOGUR NAT', '1', '0', 1, 10, 0, 1, 1, 4, 48, 1, 1.20, '1', 1);
INSERT INTO PEDIDOSCAB (fcPedido, fiEje, fcSerie, fiCentro, fiTermi, fdNumero, fcCliente, fiDE, fcDos, fcDocDoc, fcTipoDoc,
  fcFechaMov, fcHoraMov, fdDtoMer) VALUES
  ('PE', 2026, 'PE', 1, 1, 1, '       300', 0, 'PE', 'PE', 'V', '20261217', '0900', 0),
  ('PE', 2026, 'PE', 1, 1, 2, '       300', 0, 'PE', 'PE', 'V', '20261217', '1000', 0);
INSERT INTO PEDIDOSLIN (fcPed, fiEje, fcSer, fiCen, fiTer, fdNum, fiLinea, fiSubLinea, fcArticulo, fiPress, fcDesc, fcTipArt,
  fiDiv, fiFam, fiSf, fdMulti, fdUCom, fdULog, fdUAlm, fiUnd, fdCanLog, fdCANCsm, fdCan, fdPrecio, fcTDto, fdDto, fcRecu,
  fcTeleventa, fiProm, fiOfeTip, fiPrETipo, fiCoETip, fcTrz, fcInci, fcClaveLP, fcDesc1, fcOfeCla, fcPrECla) VALUES
  ('PE', 2026, 'PE', 1, 1, 1, 1, 0, '           1001', 1, 'LECHE ENTERA 1L', '1', 1, 10, 0, 1, 6, 60, 1, 0, 0, 5, 5, 1.00, '%', 0, '',
   '0', 0, 0, 0, 0, '1', '', '', '', 'OF7', ''),
  ('PE', 2026, 'PE', 1, 1, 1, 2, 0, '           1002', 1, 'LECHE DESNATADA 1L', '1', 1, 10, 0, 1, 6, 60, 1, 0, 0, 2, 2, 2.00, '%', 0, '',
   '0', 0, 0, 0, 0, '0', '', '', '', '', ''),
  ('PE', 2026, 'PE', 1, 1, 2, 1, 0, '           1001', 1, 'LECHE ENTERA 1L', '1', 1, 10, 0, 1, 6, 60, 1, 0, 0, 3, 3, 1.00, '%', 0, '',
   '0', 0, 0, 0, 0, '1', '', '', '', '', '');
-- Lots of the first line of order 1.
INSERT INTO PEDLINTRZ (fcTRZPedido, fiTRZEje, fcTRZSerie, fiTRZCentro, fiTRZTermi, fdTRZNumero, fiTRZLin, fiTRZSub, fcTRZLote,
  fiTRZ_Ind, fiTRZNum, fdTRZUnd, fdTRZSin, fdTRZCan, fcTRZFecCad, fcTRZFecCon, fcTRZFecEnv, fcTRZFecFab) VALUES
  ('PE', 2026, 'PE', 1, 1, 1, 1, 0, 'L-A1', 1, 1, 0, 0, 3, '31/12/2026', '', '', ''),
  ('PE', 2026, 'PE', 1, 1, 1, 1, 0, 'L-B2', 2, 2, 0, 0, 2, '15/01/2027', '', '', '');
-- The client bought 1002 within the objectives' dates.
INSERT INTO ESTCLI (fiEstCli_Ind, fcEstCli, fiEstDE, fcEstFecha, fcEstArt, fiEstPre, fdEstCan)
  VALUES (1, '       300', 0, '20261110', '           1002', 1, 4);
-- Type 3 (article) objectives running till the end of the year: 1001 (in the orders), 1002 (in the
-- statistics) and 1003 (not bought).
INSERT INTO OBJETIVOS (fiObj_Ind, fcObjTip, fiObjNivel, fcObjArt, fiObjPre, fiObjFam, fiObjMar, fiObjLP, fcObjDes,
  fdObjObjetivo, fdObjActual, fdObjPor, fcObjFeIni, fcObjFeFin) VALUES
  (1, '3', 1, '           1001', 1, 0, 0, 0, 'LECHE ENTERA', 100, 40, 40, '20261101', '20261231'),
  (2, '3', 1, '           1002', 1, 0, 0, 0, 'LECHE DESNATADA', 50, 10, 20, '20261101', '20261231'),
  (3, '3', 1, '           1003', 1, 0, 0, 0, 'YOGUR NATURAL', 80, 20, 25, '20261101', '20261231');
-- Promotion lot 7: a gift and a discount.
INSERT INTO LOTESPROMA (fiLPANum, fcLPACodigo, fiLPAPres, fdLPACanLog, fdLPACanCom, fdLPACanCsm, fdLPACan, fcLPATipo, fdLPAValor) VALUES
  (7, '           1001', 1, 0, 0, 0, 12, 'D', 5),
  (7, '           1003', 1, 0, 0, 0, 1, 'R', 0);
